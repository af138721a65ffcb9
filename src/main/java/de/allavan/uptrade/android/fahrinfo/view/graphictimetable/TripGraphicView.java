package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.IndexListener;
import app.timetable.SpeedEstimator;
import app.timetable.Journey;
import app.timetable.TripScrollRunnable;

import java.util.Date;

/**
 * View with a row of trips that can be scrolled horizontally and vertically.
 *
 * The vertical position is kept in sync with a {@link ObservableVTimelineScrollView}.
 */
public class TripGraphicView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = TripGraphicView.class.getSimpleName();

    private IndexListener tripClickListener = null;

    /** ID of the pointer that is moving the view */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /** Sensitivity */
    private int touchSlop;
    /** Whether onTouchEvent is dragging */
    private boolean isDragging = false;
    /** initial X, Y position of ACTION_DOWN */
    private float downX, downY;

    /** Used to determine velocity of scroll */
    private final SpeedEstimator velocityTracker = new SpeedEstimator();

    /** milliseconds at which last fling was initiated */
    public long lastFlingTime;
    /** runnable to use for flinging */
    private Runnable flingRunnable;
    /** scroller used for fling gestures */
    public final Scroller scroller;

    /** Horizontal scroll view used for the trips. */
    public HorizontalScrollView horizontalScrollView;

    /** Vertical scroll view. */
    public ObservableVTimelineScrollView verticalScrollView;

    /** Container view for all trips. */
    private LinearLayout tripsLayout;


    @SuppressWarnings("ResourceType")
    public TripGraphicView(final Context context) {
        super(context);
        lastFlingTime = SystemClock.uptimeMillis();
        flingRunnable = new TripScrollRunnable(this);
        scroller = new Scroller(context);
        initViews();
    }

    public TripGraphicView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        lastFlingTime = SystemClock.uptimeMillis();
        flingRunnable = new TripScrollRunnable(this);

        scroller = new Scroller(context);
        initViews();
    }

    /**
     * Sets listener for click on trip.
     *
     * @param changeListener Listener that receives the index of the clicked trip.
     */
    public final void setTripClickListener(final IndexListener changeListener) {
        tripClickListener = changeListener;
    }


    private void initViews() {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_timetable_overview_trips, this);

        final float density = getResources().getDisplayMetrics().density;
        // The slop is 10 density-independent pixels, so at a density of 2.0 a finger must travel
        // more than 20 px before a drag starts.
        touchSlop = (int) (10 * density);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.graphictimetable_tripgraphicview_horizontalscrollview);
        verticalScrollView = (ObservableVTimelineScrollView) findViewById(R.id.graphictimetable_tripgraphicview_verticalscrollview);
        tripsLayout = (LinearLayout) findViewById(R.id.graphictimetable_tripgraphicview_tripslayout);


    }

    /**
     * Binds the view to a set of trips.
     *
     * @param timetable Journey.
     * @param referenceTime Time to which the times in the trips relate (Start of vertical timeline).
     * @param endTime End time of the trips (determines the height of the spacer).
     */
    public final void setTrips(final Journey timetable, final Date referenceTime, final Date endTime) {

        verticalScrollView.updateTrip(timetable, referenceTime);

        /** Create UI for trips */
        tripsLayout.removeAllViews();

        /** Add spacer */
        final View spacer = new View(getContext());
        // The millisecond difference is cast to int before dividing, and the division drops
        // partial minutes. For example, 90 min 30 s becomes 90 × getMinuteHeight(). The zero-width
        // invisible spacer gives the trips layout the full timeline height even when trips are
        // short.
        final int spacerHeight = (int) (endTime.getTime() - referenceTime.getTime()) / 60000
                * GraphicTimetableView.getMinuteHeight();
        spacer.setLayoutParams(new LayoutParams(0, spacerHeight));
        spacer.setVisibility(View.INVISIBLE);
        tripsLayout.addView(spacer);

        /** Add trips */
        int uiIndex = 0;
        final int tripCount = timetable.getTripCount();
        for (int i = 0; i < tripCount; i++) {
            // Trips with errors get no view. uiIndex counts only the views actually added, so the
            // alternating background follows the visible columns.
            if (timetable.getResponse(i).getError().isReal()) {
                continue;
            }

            final TripView tripView = new TripView(getContext());
            tripView.bindTrip(timetable, i, uiIndex, referenceTime);
            // onClick reports this tag, not the loop index, to the trip click listener.
            tripView.setTag(Integer.valueOf(timetable.adjustIndex(i)));

            tripView.setOnClickListener(this);
            tripsLayout.addView(tripView);
            uiIndex++;
        }

    }

    /**
     * Sets the trip/timeline to a specific time.
     *
     * @param timeInMillis Scroll destination. ({@link Calendar}.getTimeInMillis())
     */
    public final void scrollToTime(final long timeInMillis) {
        verticalScrollView.setCurrentTime(timeInMillis);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch-down while a fling is still running stops the fling and counts as a drag
            // straight away. A later ACTION_UP is then not forwarded to children, so the touch
            // does not act as a tap.
            isDragging = !scroller.isFinished();
            if (isDragging) {
                scroller.abortAnimation();
            }

            /** intial down */
            downX = ev.getX();
            downY = ev.getY();
            activePointerId = ev.getPointerId(0);

            /** forward to super implementation */
            super.dispatchTouchEvent(ev);
            break;

        case MotionEvent.ACTION_CANCEL:

            /** if we're not pressing, just pass through */
            if (isDragging) {
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
            } else {
                super.dispatchTouchEvent(ev);
            }
            break;

        case MotionEvent.ACTION_MOVE:

            final int pointerIndex = ev.findPointerIndex(activePointerId);
            // findPointerIndex returns -1 when the pointer id is unknown, for example when it was
            // reset to INVALID_POINTER_ID after a cancel.
            if (pointerIndex == -1) {
                // unknown pointer, ignore this event
                break;
            }

            final float x = ev.getX(pointerIndex);
            final float y = ev.getY(pointerIndex);
            float dx = downX - x;
            float dy = downY - y;

            /** find out if user is dragging */
            if (!isDragging) {
                // This is the straight-line distance from the down point, compared against
                // touchSlop below.
                final double d = Math.sqrt((dx * dx) + (dy * dy));

                /** user is dragging or flinging */
                if (d > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        // This stops parents such as scroll containers from taking over the
                        // gesture once it is a drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // The slop is removed from the delta so the content does not jump by the slop
                    // distance. For example, dx = 30, dy = 0 and slop 20 scrolls by 10.
                    dx = (float) (dx - dx / d * touchSlop);
                    dy = (float) (dy - dy / d * touchSlop);
                    isDragging = true;

                    /**
                     * block currentlyPressed on list items from being triggered
                     * when the user long presses on a list item
                     */
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                // Below the slop, children see the move normally. Past it, they receive the event
                // rewritten as ACTION_CANCEL.
                super.dispatchTouchEvent(ev);

            }

            /** logic for actually scrolling */
            if (isDragging) {

                // Both scroll views receive the same deltas. The delta is positive when the finger
                // moves left or up, so content follows the finger.
                verticalScrollView.scrollBy((int) dx, (int) dy);
                horizontalScrollView.scrollBy((int) dx, (int) dy);

                // The reference point moves to the current position, so the next move yields only
                // the increment since this event.
                downX = x;
                downY = y;
                final int historySize = ev.getHistorySize();

                /** put in historical points to speed estimator */
                for (int i = 0; i < historySize; i++) {
                    velocityTracker.addPoint(ev.getHistoricalX(pointerIndex, i), ev.getHistoricalY(pointerIndex, i),
                            ev.getHistoricalEventTime(i));
                }
                /** and add most recent point */
                velocityTracker.addPoint(x, y, ev.getEventTime());
            }
            break;

        case MotionEvent.ACTION_UP:

            /** if we're not dragging, just pass through */
            if (isDragging) {
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                /** calculate going speed */
                velocityTracker.computeVelocity();
                final float velocityX = velocityTracker.getVelocityX();
                final float velocityY = velocityTracker.getVelocityY();

                /**
                 * if user is flinging, initiate fling animation and pass
                 * through
                 */
                if ((float) Math.hypot(velocityX, velocityY) > 200) {
                    // The velocity is negated because scroll offsets move opposite to the finger.
                    // The bounds are unlimited here, leaving limits to the scroll views.
                    scroller.fling(horizontalScrollView.getScrollX(), verticalScrollView.getScrollY(),
                            -(int) velocityX, -(int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                            Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // Any pending runnable is removed first so only one fling loop is posted.
                    // lastFlingTime is reset before posting.
                    removeCallbacks(flingRunnable);
                    lastFlingTime = SystemClock.uptimeMillis();
                    post(flingRunnable);
                }
                velocityTracker.reset();
            } else {
                super.dispatchTouchEvent(ev);
            }
            break;

        default:

            /** other actions are ignored */
            break;
        }
        // Every event is consumed, including ones children did not handle, so this view keeps
        // receiving the whole gesture.
        return true;
    }


    @Override
    public void onClick(final View v) {
        if (tripClickListener != null) {
            final Object tag = v.getTag();

            if (tag instanceof Integer) {
                tripClickListener.onIndexChanged(((Integer) tag).intValue());
            }
        }
    }


}
