/*
 * Advances a fling one frame per run: it reads the scroller's current offset, applies it to both
 * the horizontal and the vertical scroll view, and reposts itself at roughly 16 ms intervals.
 */
package app.timetable;

import android.os.SystemClock;

import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.TripGraphicView;

public final class TripScrollRunnable implements Runnable {
	private TripGraphicView view;

	public TripScrollRunnable(TripGraphicView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		if (view.scroller.computeScrollOffset()) {
			int sx = view.scroller.getCurrX();
			int sy = view.scroller.getCurrY();
			view.horizontalScrollView.scrollTo(sx, sy);
			view.verticalScrollView.scrollTo(sx, sy);
			// Scrolling goes on while at least one view reached the requested offset; only when
			// both were clamped short of it is the scroller stopped.
			if (view.horizontalScrollView.getScrollX() == sx || view.verticalScrollView.getScrollY() == sy){
				//not yet reached canvas limit
				long t2 = SystemClock.uptimeMillis();
				// The delay is 16 ms minus the time since the previous frame, e.g. 5 ms elapsed
				// gives 11 ms.
				long t = 16L - (t2 - view.lastFlingTime);
				view.postDelayed(this, t);//re-schedule itself
				view.lastFlingTime = t2;
			} else{
				//scrollcanvas limit reached
				view.scroller.forceFinished(true);//stop animation
			}
		}
	}
}
