/*
 * ViewGroup holding a single SurfaceView child for the camera preview. init releases any held
 * camera, replaces the child and registers a CameraSurfaceCallback on its holder. Measurement and
 * layout pick a preview size from supportedSizes close to the view's aspect ratio. The child is
 * then placed centered and oversized so it fills the view, and the excess is cropped.
 */
package de.allavan.uptrade.android.fahrinfo.activity.surrounding.augmented;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.timetable.ArCameraRefresher;
import app.timetable.CameraSurfaceCallback;
import app.timetable.DateFormatHolder;

import java.util.List;

/**
 * Augmented Reality View support class.
 */
public class AugmentedRealityCameraView extends ViewGroup {
    public static final String logTag =
            AugmentedRealityCameraView.class.getSimpleName();
    public SurfaceView surfaceView;
    public Context context;
    public List<Camera.Size> supportedSizes;
    public Camera.Size previewSize;
    public Camera camera;

    public AugmentedRealityCameraView(final Context context,
                                      final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void init(final Context context) {
        this.context = context;
        // Releasing before rebuilding lets init run on each resume without keeping an earlier
        // camera.
        releaseCamera();
        this.removeAllViews();
        this.surfaceView = new SurfaceView(context);
        // Keeps the preview surface below surfaces placed on top, such as the GL view, which sets
        // itself on top.
        this.surfaceView.setZOrderOnTop(false);
        this.addView(surfaceView);
        final SurfaceHolder holder = this.surfaceView.getHolder();
        // Push buffers were needed for camera preview surfaces on older platforms; newer ones set
        // this automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new CameraSurfaceCallback(this));
    }

    /**
     * Each call starts a new thread running ArCameraRefresher.
     */
    public final void startPreviewThread() {
        new Thread(new ArCameraRefresher(this)).start();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        final int width =
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height =
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // previewSize is recomputed here only once supportedSizes has been set.
        if (supportedSizes != null) {
            this.previewSize =
                    getOptimalPreviewSize(supportedSizes, width, height);
        }
    }

    /**
     * The first pass keeps sizes whose aspect ratio is within 0.1 of the view's and picks the one
     * with the closest height; if none qualifies, the second pass ignores ratio. Example: for a
     * 1280x720 view (1.778), 640x480 (1.333) is skipped, and 1280x720 beats 1920x1080 with a
     * height difference of 0 against 360. A null or empty list yields null.
     */
    public static Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes,
                                              final int width, final int height) {
        final double aspectRatioTolerance = 0.1;
        final double wantedAspectRatio = (double) width / height;
        int previewHeight = height;

        if (sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        // Try to find in tolerance
        double minDiff = Double.MAX_VALUE;
        for (final Camera.Size size : sizes) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - wantedAspectRatio) > aspectRatioTolerance) {
                continue;
            }
            // Strict < keeps the earliest size among equal height differences.
            if (Math.abs(previewHeight - size.height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(previewHeight - size.height);
            }
        }
        // Cannot find anymore.
        // Diminish tolerance requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (final Camera.Size size : sizes) {
                if (Math.abs(previewHeight - size.height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(previewHeight - size.height);
                }
            }
        }
        return optimalSize;
    }

    @Override
    protected void onLayout(final boolean changed, final int l,
                            final int t, final int r, final int b) {
        int previewWidth = 0;
        int previewHeight = 0;
        final int height = b - t;
        final int width = r - l;
        this.previewSize = getOptimalPreviewSize(supportedSizes, width, height);
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            int left = 0;
            int top = 0;
            int right = width;
            int bottom = height;
            // Update dimensions, if possible
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
            else {
                previewWidth = width;
                previewHeight = height;
            }
            final float previewRatio =
                    (float) previewWidth / previewHeight;
            // The child keeps the preview's ratio and is enlarged until it covers the view, then
            // centered with negative offsets. Example: a 1080x1920 view with a 1280x720 preview
            // (1.778 > 0.5625) gives width 3413, left -1166 and right 2247.
            if (previewRatio >
                    ((float) width / height)) { // Preview is wider than the view
    			/*
    			Widen the child and center it horizontally
    			*/
                previewWidth = (int) (height * previewRatio);
                left = -(previewWidth - width) / 2;
                right = left + previewWidth;
            }
            else {
                // Otherwise the child matches the view width and overflows vertically; with no
                // previewSize the ratio equals the view's, so the child matches the view.
                previewHeight = (int) (width / previewRatio);
                top = -(previewHeight - height) / 2;
                bottom = top + previewHeight;
            }
            child.layout(left, top, right, bottom);
        }
    }

    /***
     * Releases the camera if it is still held.
     */
    public final void releaseCamera() {
        // Each step has its own try, so a failure calls DateFormatHolder.release() and the later
        // steps still run; nulling camera afterwards makes repeat calls do nothing.
        if (camera != null) {
            try {
                camera.stopPreview();
            }
            catch (Exception exception) {
                DateFormatHolder.release();
            }
            try {
                camera.setPreviewCallback(null);
            } catch (Exception exception) {
                DateFormatHolder.release();
            }
            try {
                camera.lock();
            } catch (Exception exception) {
                DateFormatHolder.release();
            }
            try {
                camera.release();
            } catch (Exception exception) {
                DateFormatHolder.release();
            }
            camera = null;
        }
    }
}
