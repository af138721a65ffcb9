/*
 * Ties the camera to the surface lifecycle: creation starts the preview thread, a size change
 * restarts the preview at the best size for the new dimensions, and destruction releases the
 * camera.
 */
package app.timetable;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented.AugmentedRealityCameraView;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {

    private AugmentedRealityCameraView view;

    public CameraSurfaceCallback(AugmentedRealityCameraView view) {
	this.view = view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder sh) {
	view.startPreviewThread();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
	// Nothing to adjust while the camera has not been opened yet.
	if (view.camera != null) {
	    try {
		// The preview must stop before parameters change; failures here are ignored.
		view.camera.stopPreview();
	    } catch (Exception e) {
	    }

	    // Errors are swallowed, so on failure the preview may stay stopped.
	    try {
		Camera.Parameters p = view.camera.getParameters();
		view.previewSize = AugmentedRealityCameraView.getOptimalPreviewSize(view.supportedSizes, width, height);
		if (view.previewSize != null) {
		    p.setPreviewSize(view.previewSize.width, view.previewSize.height);
		}
		view.camera.setParameters(p);
		view.camera.startPreview();
		view.requestLayout();
	    } catch (Exception e) {
	    }
	}
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder sh) {
	view.releaseCamera();
    }
}
