/*
 * Lists shared bikes in rows and lets the user rent one. getView binds each row through a
 * BikeRowHolder, whose rent button calls showRentDialog. The dialog's yes button runs a
 * BikeRentClickListener, which calls rentBike to open the provider's rent link with the bike's
 * name filled in. Row text and dialog message come from string resources chosen by the vehicle's
 * provider name.
 */
package app.timetable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class BikeAdapter extends ArrayAdapter<TransportProvider> {

    private static final String logTag = BikeAdapter.class.getSimpleName();

    private final int layoutId;

    /**
     * Built by the first getView call from the provider name of that row, then reused for every
     * later row.
     */
    private Drawable cachedIcon;

    public BikeAdapter(Context context, List<TransportProvider> objects) {
        // Passes 0 as the layout resource because getView inflates layoutId itself.
        super(context, 0, objects);
        layoutId = R.layout.row_bike;
    }

    public final void showRentDialog(SharedVehicle item) {
        final Product info = item.getProviderInfo();

        final AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
        dlg.setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.yes, new BikeRentClickListener(this, item));

        String providerName = info != null ? info.getName() : null;
        // With no provider info, String.valueOf turns the null name into the text "null" for the
        // lookup; the message found is formatted with the vehicle name.
        int resourceId = ResourceNameResolver.findResourceIdMin(getContext(), "string", 1, "bikestation_rent_msg", String.valueOf(providerName));
        String msg = getContext().getString(resourceId, item.getName());
        dlg.setMessage(msg);

        dlg.show();
    }

    protected final void rentBike(SharedVehicle item) {
        final String schemaRef = Station.getProviderName(item.getProviderCode());
        try {
            // The provider's link template has its {bikeName} placeholder replaced by the vehicle
            // name before it is launched.
            ConfigurableUriIntent.create(schemaRef)
                    .replace("\\{bikeName\\}", item.getName())
                    .launch(getContext());
        } catch (ColorLookupException e) {
            // the rent link could not be opened; nothing else to do
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object holderObj = view == null ? null : view.getTag();
        BikeRowHolder holder;

        // instanceof also rejects a null view or a view tagged by something else, so both cases
        // inflate a fresh row.
        if (!(holderObj instanceof BikeRowHolder)) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            holder = new BikeRowHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (BikeRowHolder) holderObj;
        }

        final SharedVehicle item = (SharedVehicle) getItem(position);

        // Stored on every bind, so a recycled row's holder opens the dialog for the vehicle now
        // shown, not the one it was created for.
        holder.position = position;

        final Product info = item.getProviderInfo();

        final String providerName = info != null ? info.getName() : null;
        final int resourceId = ResourceNameResolver.findResourceIdMin(getContext(), "string", 1, "bikestation_vehicle_row", String.valueOf(providerName));
        final String text = getContext().getString(resourceId, item.getName());
        holder.contentView.setText(text);

        Drawable vehicleIcon = cachedIcon;
        if (vehicleIcon == null) {
            final ResourceManager rm = ResourceManager.getInstance();
            Resources res = getContext().getResources();
            this.cachedIcon = vehicleIcon = new BitmapDrawable(res, rm.getBitmap("icons/" + providerName + '/' + providerName));
        }
        holder.iconView.setImageDrawable(vehicleIcon);

        return view;
    }

}
