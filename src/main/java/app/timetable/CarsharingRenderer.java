/*
 * Builds one reusable view describing a car-sharing vehicle and its station, with a cell for each
 * vehicle attribute that is present and trip info. createView takes the vehicle from the item when
 * it implements HasDetails, otherwise from the stop, and returns null for non-car details. It
 * remembers the vehicle and station so onClick can report them to the ViewportListener. recycle
 * clears them, after which clicks are ignored.
 */
package app.timetable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.km.CarsharingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarsharingRenderer extends ListItemRenderer implements View.OnClickListener {

    private static final String TAG = CarsharingRenderer.class.getSimpleName();

    private CarsharingView carsharingView;

    private CarVehicle vehicle = null;
    private CarsharingItem station = null;
    private Activity activity;
    private ViewportListener listener = null;

    public CarsharingRenderer(Activity activity, SurroundingController controller) {
	super(activity, controller);
	this.activity = activity;
    }

    @Override
    public final View createView(Object item, ViewGroup parent) {
	MapItem mapItem = (MapItem) item;
	DetailedItem detail = (DetailedItem) mapItem;
	CarsharingItem carsharingItem = (CarsharingItem) detail.getStop();
	TransportProvider details;
	// The details come from the item itself when it implements HasDetails; otherwise they come
	// from the stop's provider.
	if (item instanceof HasDetails) {
	    HasDetails hasDetails = (HasDetails) item;
	    details = hasDetails.getDetails();
	} else {
	    details = carsharingItem.getTransportProvider();
	}
	// Without HasTrip the empty trip and component stay in place, so no duration is shown.
	Trip trip = Trip.EMPTY;
	TripComponent component = TripComponent.EMPTY_COMPONENT;
	Trip usedTrip = trip;
	if (item instanceof HasTrip) {
	    HasTrip hasTrip = (HasTrip) item;
	    usedTrip = hasTrip.getTrip();
	    component = usedTrip.getFirstRouteComponent();
	}

	if (!details.isCar()) {
	    // Non-car details return null before any renderer state changes.
	    return null;
	} else {
	    CarVehicle vehicle = (CarVehicle) details;
	    this.station = carsharingItem;
	    this.vehicle = vehicle;
	    // Created once and reset on each call, so cells of the previous vehicle do not pile up.
	    if (this.carsharingView == null) {
		this.carsharingView = new CarsharingView(this.activity);
	    }
	    this.carsharingView.reset();
	    this.carsharingView.setButtonsClickListener(this);
	    Product product = vehicle.getProduct();
	    if (product != null) {
		// For product name "X" the keys are "km_carsharing_X_btn" and "km_carsharing_X_btn_app"; a
		// missing resource yields an empty label.
		String sharedBikeSelectString = "km_carsharing_" + product.getName() + "_btn";
		String selectBtnLabel = getStringByName(sharedBikeSelectString);
		this.carsharingView.setSelectInfo(selectBtnLabel);

		String sharedBikeStartString = "km_carsharing_" + product.getName() + "_btn_app";
		String startBtnLabel = getStringByName(sharedBikeStartString);
		this.carsharingView.setStartInfo(startBtnLabel);
	    } else {
		this.carsharingView.setSelectInfo("");
		this.carsharingView.setStartInfo("");
	    }

	    if (vehicle.hasFuelLevel()) {
		// Shown with a percent sign, so a level of 75 reads "75%".
		this.carsharingView.addVehicle(new ResourceCell("fuel", String.format("%s%%", vehicle.getFuelLevel()),
			R.drawable.ic_carsharing_fuellevel));
	    }

	    // car model icon candidates, an alias from the settings first
	    {
		List<String> candidates = new ArrayList<String>(3);
		if (vehicle.hasCarModel()) {
		    String modelName = vehicle.getCarModel();

		    String alternativeName = SettingsStore.getInstance().getMap(SettingsStore.CAR_MODEL_TABLE)
			    .getValue(modelName);
		    if (alternativeName != null) {
			// Spaces become hyphens, so "City Car" gives "icons/carsharing/City-Car".
			candidates.add("icons/carsharing/" + alternativeName.replace(' ', '-'));
		    }

		    // fall back to vehicle model title
		    candidates.add("icons/carsharing/" + modelName.replace(' ', '-'));
		    // The generic path always comes last, and no model cell is added when the vehicle has
		    // no car model.
		    candidates.add("icons/carsharing/car");
		    ImagePathsCell cell = new ImagePathsCell("car", modelName, candidates
			    .toArray(new String[candidates.size()]));
		    this.carsharingView.addVehicle(cell);
		}
	    }

	    if (vehicle.hasVehicleConditionExterior()) {
		this.carsharingView.addVehicle(new ResourceCell("exterior", CarVehicle.getConditionLabel(this.activity
			.getResources(), vehicle.getVehicleConditionExterior()), R.drawable.ic_carsharing_car));
	    }

	    if (vehicle.hasVehicleConditionInterior()) {
		this.carsharingView.addVehicle(new ResourceCell("interior", CarVehicle.getConditionLabel(this.activity
			.getResources(), vehicle.getVehicleConditionInterior()), R.drawable.ic_carsharing_interior));
	    }

	    if (vehicle.hasFuelType()) {
		this.carsharingView.addVehicle(new ResourceCell("fueltype", vehicle.getFuelTypeLabel(activity),
			R.drawable.ic_carsharing_fueltype));
	    }

	    if (vehicle.hasTransmission()) {
		this.carsharingView.addVehicle(new ResourceCell("transmission", vehicle.getTransmissionLabel(activity),
			R.drawable.ic_carsharing_transmission));
	    }

	    if (vehicle.hasLicensePlate()) {
		this.carsharingView.addVehicle(new ResourceCell("sign", vehicle.getLicensePlate(),
			R.drawable.ic_carsharing_licenseplate));
	    }

            TextView subTitle = this.carsharingView.getInfoSubText();
            // Hidden in the else branch as well, so a reused view does not keep the note from a
            // previous vehicle.
            if (vehicle.isSmartphoneUnlock()) {
                subTitle.setVisibility(View.VISIBLE);
                int iconDrawable = R.drawable.ic_smartphone;
                subTitle.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, 0, 0, 0);

                int color = hostContext.getResources().getColor(R.color.text_grey);
                subTitle.setTextColor(color);
                int text = R.string.carsharing_unlock_smartphone_only;
                subTitle.setText(text);
            } else {
                subTitle.setVisibility(View.GONE);
            }

	    // Stays "-" unless the first trip component is a walk.
	    String d = "-";
            TripComponent firstComponent = usedTrip.getComponent(0);
		if (firstComponent.isWalk()) {
		    MapSegment walk = firstComponent.getRoute();
		    Polyline2 poly = walk.getGeoPath();
		    float convertedLength;
		    // The stored length is preferred, and the metre value is used when none is stored.
		    if (poly.hasLength()) {
			    convertedLength = poly.getLength();
		    } else {
                convertedLength = poly.getLengthMeters();
		    }
		    // Above 999 it rounds to 100 and shows km: 1234 gives "1.2 km" and 999.4 gives "1.0
		    // km"; 999 or less shows whole metres.
		    if (convertedLength > 999) {
			convertedLength = (float)(Math.round(convertedLength / 100) * 100) / 1000;
			d = convertedLength + " km";
		    } else {
			d = Math.round(convertedLength) + " m";
		    }
		}
		// Duration as hours and minutes, so 135 gives "02:15"; the fixed locale keeps the digit
		// format stable. When the component is not real, the distance is dropped too.
		if (component.isReal()) {
		    int duration = component.getDurationMinutes();
		    int hour = duration / 60;
		    int minutes = duration % 60;
		    String time = String.format(Locale.GERMAN, "%02d:%02d", hour, minutes);
		    this.carsharingView.setInfo(true, time, d);
		} else {
		    this.carsharingView.setInfo(false, null, null);
		}
	    return this.carsharingView;
	}
    }

    @Override
    public final boolean isApplicable(Object item) {
	MapItem mapItem = (MapItem) item;
	if (!(mapItem instanceof DetailedItem)) {
	    return false;
	}
	DetailedItem detail = (DetailedItem) mapItem;
	return detail.getStop() instanceof CarsharingItem;
    }

    /**
     * Looks up a string resource by name in the resolved package and returns "" when none exists.
     */
    private String getStringByName(String name) {
	String str = "";
	int stringId = activity.getResources()
		.getIdentifier(name, "string", ResourceNameResolver.getResourcePackageName(activity));
	if (stringId != 0) {
	    str = activity.getString(stringId);
	}
	return str;
    }

    public final void setListener(ViewportListener listener) {
	this.listener = listener;
    }

    @Override
    public final int getContentHeight() {
	return (this.carsharingView == null) ? 0 : this.carsharingView.getHeight();
    }

    @Override
    public final void recycle() {
	station = null;
	vehicle = null;
    }

    @Override
    public void onClick(View v) {
	// Ignored without a listener or after recycle has cleared vehicle and station.
	if (listener != null) {
	    CarVehicle vehicle = this.vehicle;
	    CarsharingItem station = this.station;
	    if (vehicle != null && station != null) {
		int action;
		// The start-app button sends action 2, and any other button sends 1.
		switch (v.getId()) {
		case R.id.btn_start_app:
		    action = 2;
		    break;
		default:
		    action = 1;
		    break;
		}
		listener.onItemAction(vehicle, station, action);
	    }
	}
    }
}
