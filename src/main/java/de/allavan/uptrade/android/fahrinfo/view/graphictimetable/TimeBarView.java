/*
 * Paints the narrow time column of the graphic timetable: tick labels from a TimeBarPainter scale,
 * a search icon at the journey's desired time and a filled circle at the current time. onMeasure
 * fixes the width to the text "00:00" plus padding. Horizontal scrolling is ignored, so only the
 * vertical offset follows the timetable. drawTime formats a calendar time and centres it in that
 * column.
 */
package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.Clock;
import app.timetable.Journey;
import app.timetable.TimeBarPainter;
import app.timetable.TimeScale;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Zeichnet die linke Spalte mit Zeiten sowie Markierungen für die Verbindungszeit und die aktuelle Zeit.
 */
public class TimeBarView extends View {
	@SuppressWarnings("unused")
	private static final String TAG = TimeBarView.class.getSimpleName();

	/**
	 * Filled in onMeasure from the sample text and reused by drawTime to centre every label.
	 */
	private int textWidth = 0, textOffsetX = 0, textBaselineY = 0;
	private Rect textBounds = new Rect(), labelBounds = new Rect();
	private long currentTime = 0;

	// Such-Symbol
	private Drawable searchIcon;

	// Dynamischer Zeitanteil
	private Journey trip = Journey.EMPTY;
	private final TimeScale timelineRenderer;

	// innerer Kreis des Zeit-Anzeigers
	private Paint circlePaint;

	public Paint textPaint;

	public TimeBarView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		timelineRenderer = new TimeBarPainter(this);
		initPaints(context);
	}

	public TimeBarView(final Context context) {
		super(context);
		timelineRenderer = new TimeBarPainter(this);
		initPaints(context);
	}

	private void initPaints(final Context context) {
		timelineRenderer.pixelsPerUnit = GraphicTimetableView.getMinuteHeight();
		timelineRenderer.unitStep = 5;
		timelineRenderer.originOffset = GraphicTimetableView.getEndOffset();
		timelineRenderer.animated = true;

		final Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setSubpixelText(false);
		textPaint.setColor(context.getResources().getColor(R.color.graphictimetable_timebar_label));
		textPaint.setTextSize(11f * context.getResources().getDisplayMetrics().scaledDensity);
		this.textPaint = textPaint;

		this.circlePaint = new Paint();
		final int circleColor = context.getResources().getColor(R.color.graphictimetable_currenttime_line);
		this.circlePaint.setColor(circleColor);

		this.searchIcon = context.getResources().getDrawable(R.drawable.ic_search_grey);
		this.searchIcon.setBounds(0, 0, this.searchIcon.getIntrinsicWidth(), this.searchIcon.getIntrinsicHeight());
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final Paint textPaint = this.textPaint;
		final Rect textBounds = this.textBounds;
		// The sample label sizes the column; e.g. 40 px of text with 4 px padding on each side
		// gives an exact width of 48 px.
		textPaint.getTextBounds("00:00", 0, 5, textBounds);
		textWidth = textBounds.width();
		// The negated centre places the text's vertical middle on the y passed to drawTime.
		textBaselineY = -textBounds.centerY();
		// Horizontal centre of the sample text, corrected by the glyph's left bearing.
		textOffsetX = (textBounds.width() / 2) - textBounds.left;

		super.onMeasure(MeasureSpec.makeMeasureSpec(textWidth + getPaddingLeft() + getPaddingRight(),
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final int width = getWidth();

		// Normale Zeiten
		timelineRenderer.drawTicks(canvas, getScrollY(), getHeight());

		final int radius = GraphicTimetableView.getMarkerRadius();

		// Such-Symbol
		final int tripTime = timelineRenderer.positionOf(trip.getDesiredDatetime().getMillis());
		final int currentTimeY = timelineRenderer.positionOf(currentTime);

		// The icon is drawn only when desired and current time map to different rows; it is
		// right-aligned and vertically centred on the desired time.
		if (tripTime != currentTimeY) {
			Drawable icon = this.searchIcon;
			final Rect bounds = icon.getBounds();
			canvas.save();
			canvas.translate(width - bounds.width(), tripTime - bounds.height() / 2);
			icon.draw(canvas);
			canvas.restore();
		}

		final Paint circlePaint = this.circlePaint;
		// Antialiasing is on only for the circle and switched off again afterwards.
		circlePaint.setAntiAlias(true);
		canvas.drawCircle(width - radius, currentTimeY + 1, radius, circlePaint);
		circlePaint.setAntiAlias(false);
	}

	@Override
	public void scrollTo(final int x, final int y) {
		// Horizontal offsets are dropped; only vertical scrolling moves the labels.
		super.scrollTo(0, y);
	}

	public final void drawTime(final Canvas canvas, final Paint paint, final int y, final GregorianCalendar gc) {
		final int hours = gc.get(GregorianCalendar.HOUR_OF_DAY);
		final int minutes = gc.get(GregorianCalendar.MINUTE);
		// Minutes are zero-padded, hours are not; e.g. 9 h 5 min gives "9:05" and 14 h 30 min
		// gives "14:30".
		final String timeString = hours + ":" + ((minutes >= 10) ? String.valueOf(minutes) : ("0" + minutes));

		final Rect bounds = labelBounds;
		paint.getTextBounds(timeString, 0, timeString.length(), bounds);
		canvas.drawText(timeString, getPaddingLeft() + textOffsetX - (bounds.width() / 2), y + textBaselineY, paint);
	}

	public final void setCurrentTime(final long currentTimeMillis) {
		this.currentTime = currentTimeMillis;
		invalidate();
	}

	/**
	 * Setzt eine neue Verbindung.
	 *
	 * @param trip
	 * 		Verbindung, die eingetragen werden soll.
	 * @param date
	 * 		das Datum, an welchem die Zeiten angefangen werden auszutragen
	 */
	public final void updateTrip(final Journey trip, final Date date) {
		// The window start becomes the scale's origin; setCurrentTime below then triggers a
		// redraw.
		this.timelineRenderer.originMillis = date.getTime();
		this.currentTime = Clock.getInstance().getCurrentServerTime();

		this.trip = (trip != null) ? trip : Journey.EMPTY;
		setCurrentTime(currentTime);
	}
}
