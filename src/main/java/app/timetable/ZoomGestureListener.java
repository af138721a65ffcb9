/*
 * Turns taps on a ScrollImageView into zooms by starting the view's viewport with a start and a
 * target scale at the touch point and then marking its touch state as running.
 */
package app.timetable;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.allavan.uptrade.android.fahrinfo.activity.maps.ScrollImageView;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	private ScrollImageView view;

	public ZoomGestureListener(final ScrollImageView view) {
		super();
		this.view = view;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		super.onSingleTapConfirmed(e);
		if (e.getPointerCount() == 1) {
			final float s = this.view.getScale();
			// The start and end scales are the same, so a single tap centers on the tap point
			// without changing the zoom.
			this.view.viewport.start(s, s, e.getX(), e.getY());
			this.view.touchState.setRunning(true);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		super.onDoubleTap(e);
		if (e.getPointerCount() > 0) {
			final float da = this.view.maxScale - this.view.minScale;
			final float ns = this.view.getScale() + da * 0.10f;
			// Zooms to max unless the scale is within 10% of the range below it, in which case it
			// goes back to min; e.g. with min 1 and max 3, scale 1 gives 1.2, so the target is 3,
			// and scale 2.9 gives 3.1, so the target is 1.
			final float targetScale = ns < this.view.maxScale ? this.view.maxScale : this.view.minScale;
			this.view.viewport.start(this.view.getScale(), targetScale, e.getX(), e.getY());
			this.view.touchState.setRunning(true);
			return true;
		}
		return false;
	}

}
