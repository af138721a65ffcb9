package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.timetable.ErrorInfo;
import app.timetable.Journey;

/**
 * Horizontal scroll view with trip headers.
 *
 * A header is added for every trip without an error.
 *
 */
public class TripHeaderBarView extends ObservableHScrollView {

    public TripHeaderBarView(final Context context) {
        super(context);
    }

    public TripHeaderBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the trip headers to the specified trips.
     *
     * @param timetable Journey.
     */
    public final void setTripHeaders(final Journey timetable) {

        //Create and add layout to the scroll view
        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                GraphicTimetableView.getHeaderHeight()));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Previous headers are removed, so repeated calls replace the bar instead of appending.
        removeAllViews();
        addView(headerLayout);

        final int tripCount = timetable.getTripCount();
        for (int i = 0, adjustedIndex = 0; i < tripCount; i++) {
            //Determine current trip and check for errors
            int adjustedTripIndex = timetable.adjustIndexReverse(i);
            final ErrorInfo individualError = timetable.getResponse(adjustedTripIndex).getError();
            if (individualError.isReal()) {
                continue;
            }

            // Add header
            final TripHeaderView tripHeaderView = new TripHeaderView(getContext());
            tripHeaderView.bindTripHeader(timetable, i, adjustedIndex);
            headerLayout.addView(tripHeaderView);
            adjustedIndex++;
        }
    }

    /**
     * Overrides that touch events are not processed.
     *
     * @param ev Motion event
     * @return Always false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // All touches are refused, so the user cannot scroll the bar directly. Its position
        // changes only through calls from code.
        return false;
    }
}
