/*
 * Renders the station-info row in the map drawer for a selected stop. isApplicable picks items
 * whose stop has type id 0. createView builds one row view the first time and reuses it,
 * remembering the current Journey2 so that a tap opens its StationInfoFragment through the
 * controller's map view; recycle forgets that station.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Renderer for stations: the drawer shows their name and region (set by the drawer handler) and,
 * for stations of the points database, a row that opens the station info.
 */
public class DefaultOverlayRenderer extends ListItemRenderer implements View.OnClickListener {

    /**
     * Inflated once and reused for every stop shown.
     */
    private View rowView;

    private Journey2 station;

    public DefaultOverlayRenderer(Context context, SurroundingController controller) {
        super(context, controller);
    }

    @Override
    public final View createView(Object item, ViewGroup parent) {
        // Stops that are not a Journey2 get no row, and null is returned.
        Place2 stop = ((DetailedItem) item).getStop();
        if (!(stop instanceof Journey2)) {
            return null;
        }
        if (rowView == null) {
            rowView = LayoutInflater.from(hostContext).inflate(R.layout.row_station_info, parent, false);
            ((TextView) rowView.findViewById(R.id.tv_content)).setText(R.string.stationinfo_open);
            rowView.setOnClickListener(this);
        }
        station = (Journey2) stop;
        return rowView;
    }

    @Override
    public final boolean isApplicable(Object item) {
        return item instanceof DetailedItem && ((DetailedItem) item).getStop().getTypeId() == 0;
    }

    @Override
    public final int getContentHeight() {
        // Zero until the row has been inflated.
        return rowView == null ? 0 : rowView.getHeight();
    }

    @Override
    public final void recycle() {
        station = null;
    }

    @Override
    public void onClick(View v) {
        // A tap after recycle, when no station is set, does nothing.
        if (station != null) {
            controller.getMapView().startFragment(new StationInfoFragment(station), null);
        }
    }
}
