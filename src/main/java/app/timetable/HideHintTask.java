/*
 * Runnable posted with a delay by ZoomHintController.showHint to hide the hint again.
 */
package app.timetable;

final class HideHintTask implements Runnable {

    private ZoomHintController controller;

    HideHintTask(ZoomHintController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.hideHint();
    }

}
