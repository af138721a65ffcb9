package de.allavan.uptrade.android.fahrinfo.view.graphictimetable;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.Journey;
import app.timetable.Trip;
import app.timetable.TripComponent;
import app.timetable.TripResponse;

/** View to display the title and, when available, the subtitle of a trip. **/
public class TripHeaderView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = TripHeaderView.class.getSimpleName();

    public TripHeaderView(final Context context) {
        super(context);
    }

    /**
     * Binds a trip to an item, displaying the trip title and the trip's departure time (when available).
     *
     * @param timetable Journey
     * @param indexInTrip Trip index (within timetable) to bind.
     * @param indexInUI Position index (within result list).
     */
    public final void bindTripHeader(final Journey timetable, final int indexInTrip, final int indexInUI) {
        final Trip trip = timetable.getTrip(indexInTrip);
        final TripResponse tripResponse = timetable.getResponse(indexInTrip);

        // Apply background
        setLayoutParams(new LayoutParams(GraphicTimetableView.getTripColumnWidth(), GraphicTimetableView.getHeaderHeight()));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Even UI positions use background 1 and odd positions background 2, the same resources
        // TripView uses.
        if ((indexInUI & 1) == 0) {
            setBackgroundColor(getContext().getResources().getColor(R.color.graphictimetable_tripbackground_1));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.graphictimetable_tripbackground_2));
        }

        final Resources resources = getContext().getResources();
        final TextView tripStopView = new TextView(getContext());
        final TripComponent firstComponent = trip.getFirstRouteComponent();
        String domain;
        // The domain name is used only for a real response in display mode 0. Otherwise the title
        // comes from the line of the first route component for the current display mode.
        if (tripResponse.isReal() && (timetable.getCount() == 0)) {
            domain = tripResponse.getDomainName(resources);
        } else {
            domain = firstComponent.getRoute().getName(timetable.getCount(), resources);
        }
        // When no name is available, the title falls back to the resource text plus a 1-based
        // number. For example, indexInTrip 0 shows "… 1".
        if (domain != null) {
            tripStopView.setText(domain);
        } else {
            String stopName = resources.getString(R.string.PersonalTimetable_graphicoverview_title_vehicleroute);
            stopName += (" " + String.valueOf(indexInTrip + 1));
            tripStopView.setText(stopName);
        }
        tripStopView.setGravity(Gravity.CENTER_HORIZONTAL);
        tripStopView.setTextColor(getContext().getResources().getColor(R.color.graphictimetable_headerbar_label_title));
        addView(tripStopView);

        if (trip.hasComponents()) {
            final TextView tripSubtitleView = new TextView(getContext());
            // The text is set from the resource and read back so the resolved string can be
            // prefixed with the trip duration, for example "<duration> <subtitle>".
            tripSubtitleView.setText(R.string.PersonalTimetable_graphicoverview_subtitle);

            final String subtitle = trip.getDurationText() + " " + tripSubtitleView.getText();
            tripSubtitleView.setText(subtitle);
            tripSubtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            tripSubtitleView.setTextColor(getContext().getResources()
                    .getColor(R.color.graphictimetable_headerbar_label_subtitle));
            // setTextSize(float) interprets the value as scaled pixels, so the subtitle follows
            // the user's font scale.
            tripSubtitleView.setTextSize(11f);
            addView(tripSubtitleView);
        }

    }
}
