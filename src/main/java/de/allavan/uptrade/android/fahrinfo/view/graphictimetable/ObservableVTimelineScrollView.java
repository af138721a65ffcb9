/*
 * A vertical scroll view that paints a time scale behind its children and two horizontal overlay
 * lines on top: one at the journey's desired time and one at the current time. A
 * TimetableCanvasDrawer maps millisecond times to y positions from an origin set by updateTrip. It
 * is configured with the shared minute height, a step of 5 and the end offset. setCurrentTime
 * moves the current-time line and triggers a redraw.
 */
package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.Clock;
import app.timetable.Journey;
import app.timetable.TimeScale;
import app.timetable.TimetableCanvasDrawer;

import java.util.Date;

/**
 * Visualisiert eine vertikale Zeitleiste.
 */
public class ObservableVTimelineScrollView extends ObservableVScrollView {

	@SuppressWarnings("unused")
	private static final String TAG = ObservableVTimelineScrollView.class.getSimpleName();

	/**
	 * Created in each constructor before configure, which fills in its scale settings.
	 */
	private final TimeScale timelineRenderer;

	// Overlay
	private long currentTime;
	private final Paint currentTimePaint = new Paint();
	private Paint tripLinePaint = new Paint();

	// Linienklasse
	public final Paint timeLinePaint = new Paint();
	private Journey trip = Journey.EMPTY;

	public ObservableVTimelineScrollView(final Context context) {
		super(context);
		timelineRenderer = new TimetableCanvasDrawer(this);
		configure(context);
	}

	public ObservableVTimelineScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		timelineRenderer = new TimetableCanvasDrawer(this);
		configure(context);
	}

	public ObservableVTimelineScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		timelineRenderer = new TimetableCanvasDrawer(this);
		configure(context);
	}

	private void configure(final Context context) {
		currentTimePaint.setColor(context.getResources().getColor(R.color.graphictimetable_currenttime_line));
		timeLinePaint.setColor(context.getResources().getColor(R.color.graphictimetable_time_line));

		// Reads GraphicTimetableView's static sizes, which stay 0 until a GraphicTimetableView has
		// been constructed.
		timelineRenderer.pixelsPerUnit = GraphicTimetableView.getMinuteHeight();
		timelineRenderer.unitStep = 5;
		timelineRenderer.originOffset = GraphicTimetableView.getEndOffset();
		timelineRenderer.animated = false;
	}

	public final void updateTrip(final Journey trip, final Date date) {
		this.currentTime = Clock.getInstance().getCurrentServerTime();
		// The window start becomes the scale's origin; all y positions are measured from it.
		this.timelineRenderer.originMillis = date.getTime();

		// null is replaced with Journey.EMPTY, so drawing never has to check for it.
		this.trip = (trip != null) ? trip : Journey.EMPTY;

		// The journey line uses the start-time colour for departure searches and the end-time
		// colour otherwise.
		final boolean isDeparture = this.trip.getAdjustments().isDeparture();
		this.tripLinePaint.setColor(getContext().getResources().getColor(
				isDeparture ? R.color.graphictimetable_line_starttime : R.color.graphictimetable_line_endtime));
	}

	public final void setCurrentTime(final long ms) {
		currentTime = ms;
		invalidate();
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Zeitskala
		timelineRenderer.drawTicks(canvas, getScrollY(), getHeight());

		// Ticks are drawn before the children and the overlay after them, so the lines stay above
		// the content.
		super.dispatchDraw(canvas);

		// --- OVERLAY ---
		final int width = getWidth();
		int y;

		// Verbindungszeit
		y = timelineRenderer.positionOf(trip.getDesiredDatetime().getMillis());
		// Each marker is a 2-pixel-high filled rectangle across the full width, at the y the scale
		// gives for its time.
		canvas.drawRect(0, y, width, y + 2, tripLinePaint);

		// Aktuelle Zeit
		y = timelineRenderer.positionOf(currentTime);
		canvas.drawRect(0, y, width, y + 2, currentTimePaint);
	}

	/**
	 * Public helper that draws a full-width line at y with the given paint.
	 */
	public final void drawHorizontalLine(final Canvas canvas, final int y, final Paint paint) {
		canvas.drawLine(0, y, getWidth(), y, paint);
	}

}
