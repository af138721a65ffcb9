/*
 * Lays out a graphic timetable: a time bar, a trip header bar and a trip graphic inside vertical
 * and horizontal scroll views. It keeps their scroll positions in step. The scrollers and header
 * bar report scrolling through the ScrollListener callbacks, which mirror vertical offsets onto
 * the time bar and copy horizontal offsets between header and trip area. updateTrips derives a
 * rounded time window from a journey and hands it to time bar, header and trip graphic. Pixel
 * sizes are static, computed once from the display density of the first instance and read by the
 * other timetable views through the getters.
 */
package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.Callback;
import app.timetable.Clock;
import app.timetable.IndexListener;
import app.timetable.IntCallback;
import app.timetable.LifecycleListener;
import app.timetable.ScrollListener;
import app.timetable.SettingsStore;
import app.timetable.Journey;

import java.util.Calendar;
import java.util.Date;

/**
 * Visualisiert Verbindungen als grafischen Fahrplan.
 */
public class GraphicTimetableView extends RelativeLayout implements View.OnClickListener, ScrollListener, IndexListener {
	@SuppressWarnings("unused")
	private static final String TAG = GraphicTimetableView.class.getSimpleName();

	/**
	 * Static, so the sizes are computed once per process; later instances reuse them even if their
	 * density differs.
	 */
	private static boolean dimensionsInitialized = false;
	private static int minuteHeight, endOffset, componentWidth, tripColumnWidth, headerHeight, markerRadius;

	private IntCallback timetableListener = null;

	// Layout
	private boolean inflated = false;
	private TimeBarView timeBar = null;
	private TripGraphicView tripGraphicView;
	private ObservableVScrollView verticalScroller = null;
	private TripHeaderBarView headerBar = null;
	private ObservableHScrollView horizontalScroller = null;
	private View earlierButton;
	private View laterButton;
	/**
	 * Both start at 0, so the first layout scrolls everything to the origin; afterwards
	 * Integer.MIN_VALUE marks that no scroll is pending.
	 */
	private int pendingScrollX = 0, pendingScrollY = 0;
	/**
	 * Last offsets reported by the scroll callbacks or set by setPendingScroll, returned by the
	 * getters below.
	 */
	private int horizontalScroll, verticalScroll;
	private LifecycleListener navigationListener;
	private Callback graphicRenderer;

	public GraphicTimetableView(final Context context) {
		super(context);
		initViews();
	}

	public GraphicTimetableView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		Resources resources = getContext().getResources();
		final float density = resources.getDisplayMetrics().density;
		if (!dimensionsInitialized) {
			dimensionsInitialized = true;
			minuteHeight = (int) (7 * density);
			endOffset = (int) (8 * density);
			componentWidth = (int) (50 * density);
			tripColumnWidth = (int) (85 * density);
			headerHeight = (int) (67 * density);
			markerRadius = (int) (4 * density);
		}

		// Runs from both constructors, so all child views exist before any setter is called.
		LayoutInflater.from(getContext()).inflate(R.layout.view_timetable_overview, this);

		this.tripGraphicView = (TripGraphicView) findViewById(R.id.trips);
		this.tripGraphicView.setTripClickListener(this);
		this.timeBar = (TimeBarView) findViewById(R.id.timebar);
		this.headerBar = (TripHeaderBarView) findViewById(R.id.headerbar);
		this.verticalScroller = (ObservableVScrollView) findViewById(R.id.graphictimetable_tripgraphicview_verticalscrollview);
		this.horizontalScroller = (ObservableHScrollView) findViewById(R.id.graphictimetable_tripgraphicview_horizontalscrollview);
		this.earlierButton = findViewById(R.id.btn_earlier);
		this.laterButton = findViewById(R.id.btn_later);

		this.inflated = true;

		this.headerBar.setScrollListener(this);
		this.verticalScroller.setScrollListener(this);
		this.horizontalScroller.setScrollListener(this);

		// Positions the trip graphic and time marker at the server's current time right away.
		setCurrentTime(Clock.getInstance().getCurrentServerTime());
	}

	/**
	 * Setzt den Listener, der über Indexänderungen informiert wird.
	 */
	public final void setTimetableListener(final IntCallback listener) {
		this.timetableListener = listener;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);

		// Once the pending position has been used, each later layout only realigns the time bar
		// with the vertical scroller's offset.
		if ((pendingScrollX == Integer.MIN_VALUE) || (pendingScrollY == Integer.MIN_VALUE)) {
			timeBar.scrollTo(0, verticalScroller.getScrollY());
		} else {
			// A pending position is applied once, after the children have been laid out, and then
			// cleared.
			scrollTo(pendingScrollX, pendingScrollY);
			pendingScrollX = pendingScrollY = Integer.MIN_VALUE;
		}
	}

	@Override
	public void draw(final Canvas canvas) {
		// A StackOverflowError while drawing is caught. If the drawing-cache setting is on, the
		// settings are reset and the renderer callback is told to update; otherwise the error is
		// dropped.
		try {
			super.draw(canvas);
		} catch (final StackOverflowError ex) {
			// Bei Stapelüberlauf Einstellung zurücksetzen und Renderer benachrichtigen
			if (SettingsStore.getInstance().isDrawingCacheEnabled()) {
				SettingsStore.getInstance().reset();
				graphicRenderer.onUpdate();
			}
		}
	}

	public final void updateTrips(final Journey viewModel) {
		final long earliestTime2Show = viewModel.getEarliestDatetime().getMillis();
		final long latestTime2Show = viewModel.getLatestDatetime().getMillis();

		// The window covers all trips and, when the desired time is real, that time as well.
		final long startMs = (viewModel.getDesiredDatetime().isReal()) ? Math.min(earliestTime2Show, viewModel
				.getDesiredDatetime().getMillis()) : earliestTime2Show;
		final long endMs = (viewModel.getDesiredDatetime().isReal()) ? Math.max(latestTime2Show, viewModel
				.getDesiredDatetime().getMillis()) : latestTime2Show;

		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startMs - 3 * 60 * 1000);
		// Start is moved 3 minutes earlier and down to a multiple of 5 minutes, keeping seconds;
		// e.g. 10:07:30 becomes 10:04:30, offset 4, so 10:00:30.
		final int minutes = calendar.get(Calendar.MINUTE), minutes_offset = minutes % 5;
		if (minutes_offset != 0) {
			calendar.set(Calendar.MINUTE, minutes - minutes_offset);
		}

		final Date startDate = new Date(calendar.getTimeInMillis());
		// The end gets 10 minutes of margin, e.g. 11:20 becomes 11:30.
		final Date endDate = new Date(endMs + 10 * 60 * 1000);

		this.timeBar.updateTrip(viewModel, startDate);
		this.headerBar.setTripHeaders(viewModel);
		this.tripGraphicView.setTrips(viewModel, startDate, endDate);
		setCurrentTime(Clock.getInstance().getCurrentServerTime());
	}

	public final void setCurrentTime(final long millis) {
		this.tripGraphicView.scrollToTime(millis);
		this.timeBar.setCurrentTime(millis);
	}

	@Override
	public final void onScrolled(final int x, final int y) {
		// Mirrors the trip area's vertical scroll to the time bar, which ignores the x value.
		this.verticalScroll = y;

		verticalScroller.scrollTo(x, y);
		timeBar.scrollTo(x, y);
	}

	@Override
	public final void onViewScrolled(final ObservableHScrollView view, final int x, final int y) {
		this.horizontalScroll = x;

		// Each horizontal offset is copied to whichever of header bar and trip scroller did not
		// send the event.
		if (view == headerBar) {
			horizontalScroller.scrollTo(x, y);
		} else if (view == horizontalScroller) {
			headerBar.scrollTo(x, y);
		}
	}

	@Override
	public final void onIndexChanged(final int position) {
		if (this.timetableListener != null) {
			this.timetableListener.onValueChanged(position);
		}
	}

	/**
	 * Earlier calls the listener's onStart, later its onStop; these clicks only arrive after
	 * setNavigationVisible(true) has attached this view as their handler.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_earlier:
			navigationListener.onStart();
			break;
		case R.id.btn_later:
			navigationListener.onStop();
			break;
		default:
			break;
		}
	}

	public final void setNavigationListener(final LifecycleListener listener) {
		this.navigationListener = listener;
	}

	public static int getMinuteHeight() {
		return minuteHeight;
	}

	public static int getEndOffset() {
		return endOffset;
	}

	public static int getComponentWidth() {
		return componentWidth;
	}

	public static int getTripColumnWidth() {
		return tripColumnWidth;
	}

	public static int getHeaderHeight() {
		return headerHeight;
	}

	public static int getMarkerRadius() {
		return markerRadius;
	}

	public final int getHorizontalScroll() {
		return horizontalScroll;
	}

	public final int getVerticalScroll() {
		return verticalScroll;
	}

	@Override
	public void scrollTo(final int x, final int y) {
		// Does not scroll this layout itself; the position is forwarded to time bar, vertical
		// scroller and header bar.
		this.timeBar.scrollTo(x, y);
		this.verticalScroller.scrollTo(x, y);
		this.headerBar.scrollTo(x, y);
	}

	/**
	 * Merkt sich eine Scrollposition, die erst ab onLayout wirksam werden kann.
	 */
	public final void setPendingScroll(final int scrollX, final int scrollY) {
		// The getters report the new position at once, although the scrolling itself waits for
		// onLayout.
		pendingScrollX = scrollX;
		pendingScrollY = scrollY;
		horizontalScroll = scrollX;
		verticalScroll = scrollY;
	}

	public final void setRenderer(final Callback renderer) {
		graphicRenderer = renderer;
	}

	public final void setNavigationVisible(final boolean isVisible) {
		// Does nothing before initViews has found the buttons; hiding uses GONE and leaves the
		// listeners attached.
		if (inflated) {
			final int visibility = isVisible ? View.VISIBLE : View.GONE;
			if (isVisible) {
				earlierButton.setOnClickListener(this);
				laterButton.setOnClickListener(this);
			}

			earlierButton.setVisibility(visibility);
			laterButton.setVisibility(visibility);
		}
	}

}
