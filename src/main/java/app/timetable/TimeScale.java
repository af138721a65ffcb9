package app.timetable;

import android.graphics.Canvas;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A time scale that draws marks at specific time positions using a GregorianCalendar instance.
 * 
 * 
 */
public abstract class TimeScale {

    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * The calendar is stepped in this field when animated is set; unitStep counts in the same
     * unit.
     */
    private int calendarField = Calendar.MINUTE;

    /** Pixels per time unit */
    public int pixelsPerUnit = 1;

    public int unitStep = 5;

    /** Milliseconds per unit */
    private long millisPerUnit = 60000L;

    /** Time in millis at the origin */
    public long originMillis = 0L;

    /** Position of the origin */
    public int originOffset = 0;

    /** Set to true to advance the calendar passed to drawTick along with the ticks. */
    public boolean animated;

    /**
     * Returns the position for the given millis.
     */
    public final int positionOf(long millis) {
        // Integer division drops partial units, and the cast runs before multiplying by pixelsPerUnit.
        // Example: 150000 ms past origin at 60000 per unit gives 2 units, times 3 pixels is 6.
        return originOffset + (int) ((millis - originMillis) / millisPerUnit) * pixelsPerUnit;
    }

	/**
	 * Draws timescale ticks for the specified time interval.
	 * All ticks whose x positions lies between the two given values or
	 * otherwise intersecting the interval are drawn.
	 * Draw calls for the actual ticks are delegated to a callback method.
	 * @param canvas
	 * @param start
	 * @param length
	 */
	public final void drawTicks(Canvas canvas, int start, int length) {
		// Pixel gap between ticks; with pixelsPerUnit 2 and unitStep 5 it is 10, and zero causes
		// division by zero in the modulo below.
		final int tickSpacing = pixelsPerUnit * unitStep;
		final int ox = originOffset;
		// The end limit: one extra step past start + length so a partly visible tick is drawn.
		final int end = start + length + tickSpacing;
		// Aligns x to the tick grid shifted by the origin. Example: start 23, step 10, origin 4
		// gives 20 + 4 = 24.
		int x = start - start % tickSpacing + ox % tickSpacing;
		//set initial position
		calendar.setTimeInMillis(originMillis);
		if (animated) {
			// Unit count from the origin to the first tick, so the calendar matches that tick's
			// time.
			final int count = (x - ox) / this.pixelsPerUnit;
			calendar.add(calendarField, count);
		}
		//draw
		while (x <= end) {
			drawTick(canvas, x, calendar);
			x += tickSpacing;
			if (animated) calendar.add(calendarField, unitStep);
		}
	}

	protected abstract void drawTick(Canvas canvas, int x, GregorianCalendar time);
}
