/*
 * Fills a reusable row for each InfoCell, letting the cell bind its own icon and setting its text
 * directly.
 */
package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Adapter to display carsharing info.
 *
 */
public class InfoCellAdapter extends ArrayAdapter<InfoCell> {

    private static final String TAG = InfoCellAdapter.class.getSimpleName();

    private final int layout;

    public InfoCellAdapter(Context context, List<InfoCell> values) {
        super(context, R.layout.cell_carsharing_info, values);
        layout = R.layout.cell_carsharing_info;
    }

    @Override
    public View getView(int pos, View reuseView, ViewGroup parent) {
        //get views
        View v;
        // Without a recycled row a new one is inflated against parent but not attached; otherwise
        // the old row is refilled.
        if (reuseView == null) {
            v = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        } else {
            v = reuseView;
        }
        //find
        InfoCell values = getItem(pos);
        ImageView iconView = (ImageView) v.findViewById(R.id.img_icon);
        TextView infoView = (TextView) v.findViewById(R.id.tv_info);
        //fill
        values.bindIcon(iconView);
        infoView.setText(values.text);
        return v;
    }
}
