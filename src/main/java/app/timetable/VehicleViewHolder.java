/*
 * Finds a vehicle row's left and right text views once, so KmVehicleAdapter can reuse them when it
 * rebinds a recycled row.
 */
package app.timetable;

import android.view.View;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class VehicleViewHolder {

    public final TextView leftText;

    public final TextView rightText;

    public VehicleViewHolder(View view) {
        super();
        leftText = (TextView) view.findViewById(R.id.tv_left);
        rightText = (TextView) view.findViewById(R.id.tv_right);
    }

}
