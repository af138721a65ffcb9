/*
 * Shows the vehicles of a car-sharing stop in a list and forwards taps on the booking button to a
 * BookingListener. One inflated view and adapter are reused. Each createView refills the shared
 * items list and remembers the item, which onClick then hands to the listener.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.List;

public class CarStationRenderer extends ListItemRenderer implements View.OnClickListener {

    private static final String TAG = CarStationRenderer.class.getSimpleName();

    private List<TransportProvider> items = new ArrayList<TransportProvider>();

    private final BookingListener listener;
    private View rootView;
    private KmVehicleAdapter adapter;
    private DetailedItem selected;

    public CarStationRenderer(Context context, SurroundingController controller, BookingListener listener) {
	super(context, controller);
	// A listener is required; null is rejected at construction.
	if (listener == null) {
	    throw new NullPointerException();
	}
	this.listener = listener;
    }

    @Override
    public final View createView(Object item, ViewGroup parent) {
	MapItem mapItem = (MapItem) item;
	View view;
	if (rootView != null) {
	    view = rootView;
	} else {
	    view = LayoutInflater.from(hostContext).inflate(R.layout.mapsclient_carstation, parent, false);
	    ListView listView = (ListView) view.findViewById(R.id.list_vehicles);
	    adapter = new KmVehicleAdapter(hostContext, items);
	    listView.setAdapter(adapter);
	    view.findViewById(R.id.btn_booking).setOnClickListener(this);
	    rootView = view;
	}
	// Cleared and refilled on every call, so the reused adapter shows only the current station's
	// vehicles.
	items.clear();
	DetailedItem detail = (DetailedItem) mapItem;
	Place2 stop = detail.getStop();
	Station station = stop.getStation();

	items.addAll(station.getVehicles());

	adapter.notifyDataSetChanged();

	// Read by onClick to know which stop to book.
	selected = detail;

	return view;
    }

    @Override
    public final boolean isApplicable(Object item) {
	MapItem mapItem = (MapItem) item;
	if (mapItem instanceof DetailedItem) {
	    DetailedItem detail = (DetailedItem) mapItem;
	    // Requires both a CarsharingEntry stop and product code 2, which also makes the cast in
	    // onClick hold for items accepted here.
	    if (detail.getStop() instanceof CarsharingEntry && detail.getStop().getProductCode() == 2) {
		return true;
	    }
	}
	return false;
    }

    @Override
    public final int getContentHeight() {
        // 0 before the first view has been built.
        return rootView == null ? 0 : rootView.getHeight();
    }

    @Override
    public final void recycle() {
    }

    @Override
    public void onClick(View v) {
	listener.onBookingRequested((CarsharingEntry) selected.getStop());
    }
}
