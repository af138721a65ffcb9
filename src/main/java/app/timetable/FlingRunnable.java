/*
 * Drives a fling on a ScrollImageView by stepping the view's Scroller and moving its image matrix
 * by the change since the last frame. It reposts itself on the view's handler at about 30 frames
 * per second until the scroller finishes. fling seeds the scroller from the matrix's current
 * translation and switches scrolling on through the view's flingDetector. setScrolling(true) posts
 * the first frame, and setScrolling(false) finishes the scroller so the next run does nothing.
 */
package app.timetable;

import android.os.SystemClock;
import android.widget.Scroller;

import de.allavan.uptrade.android.fahrinfo.activity.maps.ScrollImageView;

public final class FlingRunnable
		implements Runnable {

	private ScrollImageView view;
	private float offsetX;
	private float offsetY;
	private boolean scrolling;
	private long lastFrameTime;

	public FlingRunnable(final ScrollImageView view) {
		this.view = view;
		this.scrolling = false;
		this.lastFrameTime = 0;
	}

	public final void setScrolling(final boolean value) {
		if (value == this.scrolling)
			return;
		this.scrolling = value;
		if (value) {
			this.lastFrameTime = SystemClock.uptimeMillis();
			this.view.handler.post(this);
		} else
			this.view.scroller.forceFinished(true);
	}

	public final void fling(final float vx, final float vy) {
		final float v[] = this.view.getMatrixValues();
		this.offsetX = ScrollImageView.getTranslateX(v);
		this.offsetY = ScrollImageView.getTranslateY(v);
		final Scroller scroller = this.view.scroller;
		// Scroller positions are the negated translation, and run negates them back; the
		// scroller's bounds are unlimited, so clampMatrix does the limiting.
		scroller.fling(-(int) ScrollImageView.getTranslateX(v),
				-(int) ScrollImageView.getTranslateY(v), -(int) vx, -(int) vy, Integer.MIN_VALUE, Integer.MAX_VALUE,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		this.view.flingDetector.setScrolling(true);
	}

	@Override
	public final void run() {
		if (this.view.scroller.computeScrollOffset()) {
			final float x = -this.view.scroller.getCurrX();
			final float y = -this.view.scroller.getCurrY();
			// Only the step since the previous frame is applied, because postTranslate adds to the
			// matrix; e.g. offsetX -100 and currX 120 give x -120 and dx -20.
			final float dx = x - this.offsetX;
			final float dy = y - this.offsetY;
			this.view.matrix.postTranslate(dx, dy);
			this.offsetX = x;
			this.offsetY = y;
			// When clampMatrix reports true the fling is finished, so no further frame is posted.
			if (this.view.clampMatrix(this.view.matrix))
				this.view.scroller.forceFinished(true);
			this.view.setImageMatrix(this.view.matrix);
			if (!this.view.scroller.isFinished()) {
				final long currentTime = SystemClock.uptimeMillis();
				final long frameInterval = 1000 / 30; // 30 fps
				// 1000 / 30 is 33 ms in integer math; a frame 10 ms after the last gives a delay
				// of 23, and a late frame gives zero or less, which posts without waiting.
				final long delay = frameInterval - (currentTime - this.lastFrameTime);
				this.lastFrameTime = currentTime;
				this.view.handler.postDelayed(this, delay);
			}
		}
	}

}
