/*
 * Builds the detail panel for shared-bike stops: a list of the station's vehicles under a header
 * with a rent button and a free-count text. The first createView inflates the layout, and later
 * calls reuse it, refilling the shared vehicles list the adapter wraps. onClick on the rent button
 * opens install dialogs for the product's external apps, using the stop stored by the last
 * createView.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;

public class BikeStationRenderer extends ListItemRenderer implements View.OnClickListener {
	
	private static final String TAG = BikeStationRenderer.class.getSimpleName();

    private View headerView;
    private View rootView;
    private TextView rentButton;
    private TextView infoText;
    private BikeAdapter adapter;
    private ArrayList<TransportProvider> vehicles;
    private Place2 stop;
    /**
     * When true, the next createView inflates a fresh layout, and getContentHeight reports 0 until
     * then.
     */
    private boolean needsRebuild = false;
    private Context context;

    public BikeStationRenderer(Context context, SurroundingController controller) {
	super(context, controller);
	this.context = context;
    }

    @Override
    public final View createView(Object item, ViewGroup parent) {
	
	MapItem mapItem = (MapItem) item;
        DetailedItem detail = (DetailedItem) mapItem;
        Place2 stop = detail.getStop();
        this.stop = stop;
        
        Station station = stop.getStation();
        String stransp = Station.getProviderName(station.getProviderCode());
        Product prod = stop.getProduct();
        // The setting is read only when the provider name is known; without it the vehicle list
        // stays empty.
        String surl = (stransp != null) ? SettingsStore.getInstance().get(stransp, "URLSchema") : null;
        // The rent button shows only when the stop has a product and the station passes its
        // provider check.
        boolean rentVisible = prod != null && station.isNextBike();
        stop.getStation();
        Station.isExperimental();
        // The view is inflated once; later calls reuse it together with the adapter built over the
        // same vehicles list.
        if (rootView == null || needsRebuild) {
            needsRebuild = false;

            vehicles = new ArrayList<TransportProvider>(station.getVehicles().size());
            adapter = new BikeAdapter(context, vehicles);
            rootView = LayoutInflater.from(context).inflate(R.layout.mapsclient_bikestation, parent, false);
            ListView vehicleList = (ListView) rootView.findViewById(R.id.list_vehicles);
            headerView = LayoutInflater.from(context).inflate(R.layout.header_mapsclient_bikestation, vehicleList, false);
            vehicleList.addHeaderView(headerView);
            vehicleList.setAdapter(this.adapter);
            rentButton = (TextView) headerView.findViewById(R.id.btn_rent);
            rentButton.setOnClickListener(this);
            infoText = (TextView) headerView.findViewById(R.id.tv_info);
            headerView.findViewById(R.id.btn_rent).setVisibility(View.GONE);
        }
        
        // Cleared first so vehicles of the previously shown stop do not remain.
        vehicles.clear();

        if (surl != null) {
        	vehicles.addAll(station.getVehicles());
        }
        
        adapter.notifyDataSetChanged();
        // Visibility is set on every call, overriding the hide done when the view was built.
        rentButton.setVisibility(rentVisible ? View.VISIBLE : View.GONE);

        if (prod != null) {
            String description = ResourceNameResolver.getLocalizedStringMin(context, 1, new CharSequence[] { "bikestation_btn_rent", prod.getName() });
            rentButton.setText(description);
            int freeLocks = station.getVehicleCount();
            // Free count picks the text key: 0 gives "none", 1 gives "one", and 5 gives "more",
            // with 5 then filled into the format.
            String category = ((freeLocks == 0) ? "none" : ((freeLocks == 1) ? "one" : "more"));
            description = ResourceNameResolver.getLocalizedStringMin(context, 2, new CharSequence[] { "bikestation_vehicle_count", category,
		    prod.getName() });
            // Formatting happens only when a text was found; otherwise null is set as the text.
            if (description != null) {
                description = String.format(description, Integer.valueOf(freeLocks));
            }
            infoText.setText(description);
        }
        return rootView;
    }

    @Override
    public final boolean isApplicable(Object item) {
	MapItem mapItem = (MapItem) item;
	if (mapItem instanceof DetailedItem) {
	    DetailedItem detail = (DetailedItem) mapItem;
	    if (detail.getStop() instanceof SharedBike) {
		int type = detail.getStop().getProductCode();
		// Only product codes 1 and 2 qualify; any other code, for example 3, is rejected.
		if (type == 1 || type == 2) {
		    return true;
		}
	    }
	}
	return false;
    }

    @Override
    public void onClick(View v) {
        if (this.rentButton != null && v == this.rentButton) {
            Product productInfo = stop.getProduct();
            if (productInfo != null) {
                // Each external app of the product shows its own install dialog, so two apps open
                // two dialogs.
                for (ExternalApp app : productInfo.getExternalApps()) {
                	Object[] args = new Object[] { stop.getStation().getStationId() };
                	app.showInstallDialog(context);
                }
            }
        }
    }

    @Override
    public final int getContentHeight() {
        // Height is 0 before the header exists or while a rebuild is pending.
        return (!this.needsRebuild && this.headerView != null) ? this.headerView.getHeight() : 0;
    }
}
