/*
 * Renders a taxi booking row for a map item that belongs to a stop. createView keeps the stop and
 * the provider for the item and shows a button labelled from the provider's string resource. A tap
 * on the button reports both to the ViewportListener set through setListener, and recycle drops
 * them again.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class TaxiItemRenderer extends ListItemRenderer implements View.OnClickListener {

    private TextView taxiTextView = null;

    private Button taxiButton = null;

    // Operations to be made when the button is clicked
    private ViewportListener listener = null;

    // Stop the taxi offer belongs to
    private Stop parentItem = null;

    // Provider shown in this row
    private TransportProvider vehicle;

    private View rowView;

    @Override
    public final View createView(Object item, ViewGroup parent) {
        // Casts without checks; callers must pass only items for which isApplicable returned true.
        MapItem mapItem = (MapItem) item;
        Stop station = (Stop) ((DetailedItem) mapItem).getStop();
        // Items without details fall back to TransportProvider.NONE; when the provider is not
        // real, no row is built and null is returned.
        TransportProvider transport = (mapItem instanceof HasDetails) ? ((HasDetails) mapItem).getDetails() : TransportProvider.NONE;
        if (!transport.isReal()) {
            return null;
        }

        parentItem = station;
        vehicle = transport;
        Product info = transport.getProviderInfo();

        rowView = LayoutInflater.from(context).inflate(R.layout.view_taxi, parent, false);
        taxiTextView = (TextView) rowView.findViewById(R.id.km_mytaxi_textview);
        taxiButton = (Button) rowView.findViewById(R.id.km_mytaxi_btn);

        if (info != null) {
            taxiButton.setVisibility(View.VISIBLE);
            taxiButton.setOnClickListener(this);

            // Looks up "km_taxi_<provider name>_btn_app" in the resource package; a missing string
            // (id 0) leaves the button blank.
            int resId = context.getResources().getIdentifier("km_taxi_" + info.getName() + "_btn_app", "string", ResourceNameResolver.getResourcePackageName(context));
            taxiButton.setText(resId == 0 ? "" : context.getString(resId));
        } else {
            taxiButton.setVisibility(View.GONE);
        }

        // taxi button only, no text
        taxiTextView.setVisibility(View.GONE);
        return rowView;
    }

    @Override
    public final boolean isApplicable(Object item) {
        final MapItem entry = (MapItem) item;
        final DetailedItem mapItem = entry instanceof DetailedItem ? ((DetailedItem) entry) : null;
        // Returns false for any item that is not a DetailedItem or whose stop is not a Stop.
        return (mapItem != null) && (mapItem.getStop() instanceof Stop);
    }

    public TaxiItemRenderer(Context context, SurroundingController presenter) {
        super(context, presenter);
    }

    @Override
    public final void recycle() {
        // After recycle a tap does nothing, because onClick requires both references.
        parentItem = null;
        vehicle = null;
    }

    @Override
    public final int getContentHeight() {
        // Stays 0 until createView has built a row.
        return rowView == null ? 0 : rowView.getHeight();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.km_mytaxi_btn) {
            final ViewportListener el = listener;
            final Stop parent = parentItem;
            final TransportProvider ti = vehicle;

            if ((parent != null) && (ti != null) && (el != null)) {
                // The provider, the stop and action code 2 go to the listener; nothing is sent
                // until setListener has been called.
                el.onItemAction(ti, parent, 2);
            }
        }
    }

    public final void setListener(ViewportListener listener) {
        this.listener = listener;
    }

}
