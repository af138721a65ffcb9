/*
 * Renders each Trip as a row with start time, end time, duration and a strip of transport icons,
 * one for each trip component whose route supplies an icon. The icon size comes from the scale
 * given to the constructor, and the inflater is fetched once there rather than once per row.
 * Recycled rows are reused as they are, so every text is overwritten and the icon strip is cleared
 * before it is filled again.
 */
package app.timetable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.MultiDrawableLineView;

import java.util.List;

/**
 * Der Adapter für die Reiseroutenanzeige
 */
public
class TripRowAdapter
    extends ArrayAdapter< Trip > {

    private static final String TAG = TripRowAdapter.class.getSimpleName();

    private final int layoutRes;

    /**
     * Icon scale passed to MapSegment.getIcon for every component of every row.
     */
    private int scale;

    private LayoutInflater inflater;

    /**
     * Initialisiert über einen Kontext, eine Liste von Reiserouten und einer Skalierung
     * den Adapter für die Anzeige der Reiserouten.
     *
     * @param context Der Kontext
     * @param trips   Die Liste von Reiserouten
     * @param scale   Die Skalierung
     */
    public TripRowAdapter(final Context context,
                          final List< Trip > trips,
                          final int scale) {
        super(
            context,
            R.layout.row_trip,
            trips);

        this.layoutRes = R.layout.row_trip;

        this.scale = scale;

        this.inflater =
            (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Delegates to ArrayAdapter, so the row count is the size of the trips list.
        return super.getCount();
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        final ViewGroup parent) {
        final Trip trip = getItem(position);

        final View view;

        if (convertView == null) {
            // With a null root the attach flag is ignored and the inflated row itself is returned.
            view = this.inflater.inflate(
                this.layoutRes,
                null, true);
        } else {
            view = convertView;
        }

        final int iconScale = this.scale;

        final TextView startTv =
            (TextView) view.findViewById(
                R.id.personaltimetable_overview_list_row_starttime);
        final TextView endTv =
            (TextView) view.findViewById(
                R.id.personaltimetable_overview_list_row_destinationtime);
        final TextView durationTv =
            (TextView) view.findViewById(
                R.id.personaltimetable_overview_list_row_duration);

        startTv.setText(trip.getStartTimeText());
        endTv.setText(trip.getEndTimeText());

        final String timeText = trip.getDurationText();

        durationTv.setText(timeText);

        final MultiDrawableLineView mdlv =
            (MultiDrawableLineView) view
                .findViewById(
                    R.id.personaltimetable_overview_list_row_icons);

        // Without clearing, a recycled row would keep the previous trip's icons and add this
        // trip's after them.
        mdlv.clear();

        final List< TripComponent > comps =
            trip.getTripComponents();

        final int compCount = comps.size();

        // Components are visited in list order, so the icons follow that order; e.g. three
        // components whose second route has no icon produce two icons.
        for (int i = 0; i < compCount; i++) {
            final TripComponent curComp =
                comps.get(i);

            final MapSegment route =
                curComp.getRoute();

            final Drawable icon =
                route.getIcon(iconScale, true);

            // A null icon is skipped and leaves no gap.
            if (icon != null) {
                mdlv.addDrawable(icon);
            }
        }

        return view;
    }
}
