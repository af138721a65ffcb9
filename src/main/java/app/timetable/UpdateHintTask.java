/*
 * Chooses the zoom hint from what each map behavior reports for the current camera, and tells
 * ZoomHintController to show or hide it.
 */
package app.timetable;

import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

final class UpdateHintTask implements Runnable {

    private ZoomHintController controller;

    UpdateHintTask(ZoomHintController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final List<Behavior> behaviors = controller.map.getEventDispatcher().getBehaviors();

        // derive the hint from what each behavior reports for the current camera
        boolean allZoom = true;
        boolean sometimesZoom = false;
        boolean otherZoom = sometimesZoom;
        MapCamera camera = controller.map.getCamera();
        for (int i = 0; i < behaviors.size(); i++) {
            Behavior behavior = (behaviors.get(i));
            final int minZoom = behavior.evaluate(camera);
            // A result of -1 is ignored. Any other result clears allZoom, values up to 1 set
            // otherZoom and values above 0 set sometimesZoom.
            if (minZoom != -1) {
                allZoom &= false;
                if (minZoom <= 1) {
                    otherZoom = true;
                }
                if (minZoom > 0) {
                    sometimesZoom = true;
                }
            }
        }

        // For results [-1, 3, 0]: allZoom is false, sometimesZoom is true from 3 and otherZoom is
        // true from 0, so the level is 1. [2, 5] gives level 2, [0] gives level 0, and an empty
        // list gives -1.
        final int zoomLevel;
        if (allZoom) {
            zoomLevel = -1;
        } else if (!sometimesZoom) {
            zoomLevel = 0;
        } else if (otherZoom) {
            zoomLevel = 1;
        } else {
            zoomLevel = 2;
        }

        if (zoomLevel == -1) {
            // Resetting zoomLevel to 2 means a later level-2 result shows no hint, since showHint
            // ignores an unchanged level.
            controller.zoomLevel = 2;
            controller.hideHint();
        } else if (zoomLevel <= 0) {
            controller.showHint(0, R.string.surrounding_zoom_no_icons);
        } else if (zoomLevel <= 1) {
            controller.showHint(1, R.string.surrounding_zoom_less_icons);
        } else {
            controller.showHint(2, R.string.surrounding_zoom_all_icons);
        }
    }

}
