package app.timetable;

import com.google.android.gms.maps.GoogleMap;

/**
 *
 * Notifies the map controller when a camera animation ends, whether it
 * finished or was cancelled.
 */
final class CameraCallback implements GoogleMap.CancelableCallback
{
    private MapController2 controller;

    /**
     * The controller is told about both outcomes, so it never waits for an animation that was
     * cancelled.
     */
    CameraCallback(MapController2 controller)
    {
        this.controller = controller;
    }

    public final void onFinish()
    {
        MapController2.onCameraAnimationDone(controller);
    }

    public final void onCancel()
    {
        MapController2.onCameraAnimationDone(controller);
    }
}
