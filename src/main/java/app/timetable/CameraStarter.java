/*
 * Opens the camera, picks the preview size that best fits the host view, and starts the preview on
 * the view's surface. It writes camera, supportedSizes and previewSize into the view, where
 * CameraSurfaceCallback later reads them to resize the preview.
 */
package app.timetable;

import android.hardware.Camera;
import android.util.Log;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityCameraView;

final class CameraStarter implements Runnable {

    private ArCameraRefresher host;

    CameraStarter(ArCameraRefresher host) {
	this.host = host;
    }

    @Override
    public final void run() {
        try {
            host.view.camera = Camera.open();
            Camera.Parameters p = host.view.camera.getParameters();
            host.view.supportedSizes = p.getSupportedPreviewSizes();
            host.view.previewSize = AugmentedRealityCameraView.getOptimalPreviewSize(
                    host.view.supportedSizes, host.view.getWidth(), host.view.getHeight());
            // Without a fitting size, the camera keeps its default preview size.
            if (host.view.previewSize != null) {
                p.setPreviewSize(host.view.previewSize.width, host.view.previewSize.height);
            }
            host.view.camera.setParameters(p);
            host.view.camera.setPreviewDisplay(host.view.surfaceView.getHolder());
            host.view.camera.startPreview();
        } catch (Throwable e) {
	    String tag = AugmentedRealityCameraView.logTag;
	    Log.e(tag, "camera preview failed", e);
        }
        // Runs even after a failure, so the view always re-measures.
        host.view.requestLayout();
    }
}
