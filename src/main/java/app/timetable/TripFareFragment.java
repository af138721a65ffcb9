/*
 * Lists the tickets of one Trip with TicketAdapter and titles the tab with the fare label. The
 * Trip is passed as a Parcelable under ARG_TRIP. The fragment registers itself as the list's click
 * listener, and a click looks up the tapped Ticket and asks whether it is purchasable.
 */
package app.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Das Fragment für die Tarifangaben
 */
public
class TripFareFragment
    extends BaseTabFragment
    implements AdapterView.OnItemClickListener {

    private static final String TAG = TripFareFragment.class.getSimpleName();

    /**
     * Bundle key under which the Trip must be supplied.
     */
    public static final String ARG_TRIP =
        TripFareFragment.class.getName() + ".TRIP";

    /**
     * Default constructor
     */
    public TripFareFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view =
            inflater.inflate(
                R.layout.fragment_trip_fare,
                container,
                false);

        // Both the arguments and the trip must be present; if either is missing, the calls below
        // throw NullPointerException.
        final Trip trip = getArguments()
            .getParcelable(ARG_TRIP);

        final ListView lv = (ListView) view
            .findViewById(R.id.listview);

        setTitle(
            getString(R.string.PersonalTimetable_fare_label_fare));

        final List< Ticket > tickets = trip.getTickets();

        lv.setAdapter(
            new TicketAdapter(
                getActivity(),
                tickets));

        lv.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(final AdapterView< ? > adapterView,
                            final View view,
                            final int i,
                            final long l) {
        final Ticket ticket =
            (Ticket) adapterView.getItemAtPosition(i);

        ticket.isPurchasable();
    }
}
