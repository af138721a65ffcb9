/*
 * Shows car-sharing vehicles in two-column rows, reusing inflated views through a
 * VehicleViewHolder tag. Only CantamenVehicle items get text: the left column holds the car model
 * with its category below it, and the right column holds the license plate with its fuel type
 * below it. Both second lines are styled grey and small. Other items leave both columns hidden.
 * Category and fuel type become display text by looking up string resources named from a prefix
 * and the raw value.
 */
package app.timetable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public final class KmVehicleAdapter extends ArrayAdapter<TransportProvider> {

    private final int layoutId;

    /**
     * One buffer serves both columns of every row; it is cleared before each column is built.
     */
    private final SpannableStringBuilder textBuffer = new SpannableStringBuilder();

    public KmVehicleAdapter(Context context, List<TransportProvider> items) {
        super(context, 0, items);
        layoutId = R.layout.row_km_vehicle;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object holderObj = view == null ? null : view.getTag();
        VehicleViewHolder holder;

        if (!(holderObj instanceof VehicleViewHolder)) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            holder = new VehicleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VehicleViewHolder) holderObj;
        }

        Object item = getItem(position);

        if (item instanceof CantamenVehicle) {
            holder.leftText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);
            CantamenVehicle vehicle = (CantamenVehicle) item;

            SpannableStringBuilder buf = SpanStyles.clearText(textBuffer);

            buf.append(vehicle.getCarModel());
            CharSequence carCategory = getLocalizedText("km_cantamen_category", vehicle.getCarCategory());
            // Only a non-empty category adds the second line; its span starts after the newline,
            // so the grey small style covers just the category text.
            if (CharSequenceUtil.isNotEmpty(carCategory)) {
                buf.append("\n");
                int startPos = buf.length();
                buf.append(carCategory);
                SpanStyles.applyGreySmall(buf, startPos, buf.length());
            }
            holder.leftText.setText(buf);

            SpanStyles.clearText(buf);

            buf.append(vehicle.getLicensePlate());
            CharSequence fuelType = getLocalizedText("km_carsharing_fueltype", vehicle.getFuelType());
            if (CharSequenceUtil.isNotEmpty(fuelType)) {
                buf.append("\n");
                int startPos = buf.length();
                buf.append(fuelType);
                SpanStyles.applyGreySmall(buf, startPos, buf.length());
            }
            holder.rightText.setText(buf);

        } else {
            // Hidden rather than left alone, so a recycled row that showed a car does not keep its
            // old text.
            holder.leftText.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Returns null when key is null or when findResourceId returns 0, which here means no resource
     * matched.
     */
    private CharSequence getLocalizedText(String prefix, String key) {
        CharSequence result = null;
        if (key != null) {
            int resId = ResourceNameResolver.findResourceId(getContext(), "string", prefix, key);
            if (resId != 0) {
                result = getContext().getText(resId);
            }
        }
        return result;
    }

}
