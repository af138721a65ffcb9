/*
 * Draws each tick of the time scale by passing its x position and time to the owning TimeBarView
 * together with that view's text paint.
 */
package app.timetable;

import android.graphics.Canvas;

import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.TimeBarView;

import java.util.GregorianCalendar;

/**
 * Used by a TimeBarView to draw the time markers.
 * 
 * 
 */
public final class TimeBarPainter extends TimeScale {

	private TimeBarView view;

	public TimeBarPainter(TimeBarView view) {
		this.view = view;
	}

	@Override
	protected final void drawTick(Canvas canvas, int x, GregorianCalendar time) {
		view.drawTime(canvas, view.textPaint, x, time);
	}
}
