/*
 * Caches a bike row's icon and text views and opens the rent dialog when that row's rent button is
 * tapped.
 */
package app.timetable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public final class BikeRowHolder implements View.OnClickListener {

    final TextView contentView;

    final ImageView iconView;

    private BikeAdapter adapter;

    /**
     * Set by BikeAdapter.getView on each bind; onClick reads the vehicle at this position.
     */
    int position;

    public BikeRowHolder(BikeAdapter adapter, View view) {
        super();
        this.adapter = adapter;
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        View b = view.findViewById(R.id.btn_rent);

        // Layouts without a rent button get no click handling.
        if (b != null) {
            b.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rent) {
            adapter.showRentDialog((SharedVehicle) adapter.getItem(position));
        }
    }

}
