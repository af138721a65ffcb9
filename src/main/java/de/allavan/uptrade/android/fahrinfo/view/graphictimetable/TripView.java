/*
 * Builds one vertical column of the graphic timetable for a single trip, sized to the shared
 * column width and with a top padding of the end offset. bindTrip picks an alternating background
 * from the UI index, then either inflates the error layout or walks the trip's components in
 * order. Before each component it adds a spacer for the gap since the previous component's
 * destination, or since startTime for the first one. Every height is minutes times
 * GraphicTimetableView.getMinuteHeight(), so rows line up with a timeline that starts at
 * startTime.
 */
package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.ErrorInfo;
import app.timetable.SettingsStore;
import app.timetable.TimeFormats;
import app.timetable.Journey;
import app.timetable.Trip;
import app.timetable.TripComponent;

import java.util.Date;

/**
 * View that displays all TripComponents for a specific trip.
 *
 */
public class TripView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = TripView.class.getSimpleName();

    /**
     * Kept from bindTrip so the per-component calls can read getCount() for route colors and
     * component binding.
     */
    private Journey timetable;

    public TripView(final Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        LayoutParams tripViewLayoutParams =
                new LayoutParams(GraphicTimetableView.getTripColumnWidth(), LayoutParams.MATCH_PARENT);
        tripViewLayoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(tripViewLayoutParams);
        // The top padding shifts every child down by the end offset, so minute zero of the column
        // sits below it.
        setPadding(0, GraphicTimetableView.getEndOffset(), 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);

    }

    /**
     * Binds a trip to an item.
     *
     * @param timetable Journey
     * @param indexInTrip Trip index (within timetable) to bind.
     * @param indexInUI UI index.
     * @param startTime Time to which the times of the trip component relate.
     */
    public final void bindTrip(final Journey timetable, final int indexInTrip,
                               final int indexInUI, final Date startTime) {

        // bindTrip adds children without removing existing ones, so each instance is bound once
        // after construction.
        this.timetable = timetable;

        final Trip trip = timetable.getTrip(indexInTrip);
        final ErrorInfo tripError = timetable.getResponse(indexInTrip).getError();

        // Even UI positions get the first background and odd ones the second, matching the header
        // column at the same position.
        if ((indexInUI % 2) == 0) {
            this.setBackgroundColor(getContext().getResources().getColor(R.color.graphictimetable_tripbackground_1));
        } else {
            this.setBackgroundColor(getContext().getResources().getColor(R.color.graphictimetable_tripbackground_2));
        }

        if (tripError.isReal()) {
            // Show trip error
            inflate(getContext(), R.layout.comp_tripview_error, this);
        } else {
            // Show trip itinerary

            TripComponent currentTripComponent = null;
            // Null on the first pass.
            TripComponent previousTripComponent = null;

            boolean isFirstTripComponent = true; //Is current component the first of the trip?
            // Starts at 0, so a first component with no gap is also compared against 0.
            int previousColor2 = 0; //Color2 of previous component (a match with the current one adds a 1px gap)
            final int componentCount = trip.getComponentCount(); //Number of components in this trip

            int componentIndex = 0;
            while (componentIndex < componentCount) {
                currentTripComponent = trip.getComponent(componentIndex);

                // Holds seconds from secondsBetween until the two lines below turn it into whole
                // minutes.
                int spacerMinutes;
                if (previousTripComponent != null) {
                    spacerMinutes = (int) TimeFormats.secondsBetween(currentTripComponent.getStart().getDatetime()
                            .getDateTime(), previousTripComponent.getDestination().getDatetime().getDateTime());
                } else {
                    spacerMinutes = (int) TimeFormats.secondsBetween(currentTripComponent.getStart()
                            .getDatetime().getDateTime(), startTime);
                }

                //Round spacer up to full minutes
                spacerMinutes += 59;
                // Adding 59 before integer division rounds positive values up: 61 seconds gives
                // 120 / 60 = 2 minutes, 0 gives 0, and -30 gives 29 / 60 = 0, so no spacer.
                spacerMinutes /= 60;

                // A gap of zero or fewer minutes adds no spacer, and the component follows the
                // previous one directly.
                if (spacerMinutes > 0) {
                    // Add spacer view
                    int spacerHeight = GraphicTimetableView.getMinuteHeight() * (spacerMinutes);

                    final TripComponentView spacerView = new TripComponentView(getContext());
                    spacerView.setPadding(0, 0, 0, 0);
                    if (SettingsStore.getInstance().isDrawingCacheEnabled()) {
                        spacerView.setDrawingCacheEnabled(true);
                        spacerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                    }

                    final LayoutParams spacerLayoutParams =
                            new LayoutParams(GraphicTimetableView.getComponentWidth(), spacerHeight);
                    spacerLayoutParams.setMargins(0, 0, 0, 0);
                    spacerView.setLayoutParams(spacerLayoutParams);
                    // The spacer is drawn with the empty component, so gaps between legs are
                    // filled rather than left blank.
                    spacerView.bindComponent(TripComponent.EMPTY_COMPONENT, this.timetable.getCount());
                    // Only the leading gap from startTime is hidden, so the column shows nothing
                    // above its first leg.
                    if (isFirstTripComponent) {
                        spacerView.setVisibility(View.INVISIBLE);
                    }
                    addView(spacerView);
                }

                // Add component view
                final TripComponentView componentView = new TripComponentView(getContext());
                int componentMinutes = currentTripComponent.getDurationMinutes();
                final LayoutParams componentLayoutParams =
                    new LayoutParams(GraphicTimetableView.getComponentWidth(), GraphicTimetableView.getMinuteHeight()
                        * componentMinutes);
                componentLayoutParams.setMargins(0, 0, 0, 0);

                // Two adjacent components whose colors match would merge visually, so the height
                // loses one pixel and a one-pixel top margin takes its place, keeping the total
                // height and the alignment of later rows unchanged.
                if ((spacerMinutes == 0)
                        && (previousColor2 == currentTripComponent.getRoute().getColorAt(this.timetable.getCount()))) {
                    componentLayoutParams.height = componentLayoutParams.height - 1;
                    componentLayoutParams.setMargins(0, 1, 0, 0);

                }

                componentView.setLayoutParams(componentLayoutParams);
                componentView.bindComponent(currentTripComponent, this.timetable.getCount());
                if (SettingsStore.getInstance().isDrawingCacheEnabled()) {
                    componentView.setDrawingCacheEnabled(true);
                    componentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                }
                componentView.setPadding(0, 0, 0, 0);
                // The bound view's color is remembered for the gap check on the next component.
                previousColor2 = componentView.getColor();

                addView(componentView);

                componentIndex++;
                isFirstTripComponent = false;
                // From now on the spacer measures from this component's destination instead of
                // from startTime.
                previousTripComponent = currentTripComponent;
            }
        }

    }

}
