/*
 * Panel for a carsharing booking: two action buttons, an info line, a sub-info line and a grid of
 * vehicle cells. The three setters each show their view with the given text or hide it and clear
 * the text, through setTextOrHide. Vehicles live in a list shared with the InfoCellAdapter;
 * addVehicle replaces any cell with the same id, and reset returns the panel to its blank state.
 */
package de.allavan.uptrade.android.fahrinfo.view.km;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.InfoCell;
import app.timetable.InfoCellAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarsharingView extends FrameLayout {

    @SuppressWarnings("unused")
    private static final String TAG = CarsharingView.class.getSimpleName();

    private Button selectButton;
    private Button startAppButton;
    private TextView infoText;
    private TextView infoSubText;
    private GridView vehicleGrid;
    private InfoCellAdapter vehicleAdapter;
    /**
     * Owned here and handed to the adapter by reference, so changes appear after
     * notifyDataSetChanged.
     */
    private List<InfoCell> vehicles = new ArrayList<InfoCell>();

    public CarsharingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarsharingView(final Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_carsharing, this);

        selectButton = (Button)findViewById(R.id.btn_select);
        startAppButton = (Button)findViewById(R.id.btn_start_app);
        infoText = (TextView)findViewById(R.id.tv_info);
        infoSubText = (TextView)findViewById(R.id.tv_info_sub);

        vehicleGrid = (GridView)findViewById(R.id.container_vehicleinfo);
        vehicleAdapter = new InfoCellAdapter(getContext(), vehicles);
        vehicleGrid.setAdapter(vehicleAdapter);
    }

    /**
     * Handed out directly, since no setter in this class fills the sub-info text.
     */
    public final TextView getInfoSubText() {
        return infoSubText;
    }

    public final void setSelectInfo(final String text) {
        // The button shows only with a label; null or an empty label hides it.
        setTextOrHide(selectButton, !TextUtils.isEmpty(text), text);
    }

    public final void setStartInfo(final String text) {
        setTextOrHide(startAppButton, !TextUtils.isEmpty(text), text);
    }

    /**
     * Visible only on request: setInfo(true, company, id) fills km_carsharing_info_text with both
     * values, while setInfo(false, null, null) hides the line without formatting anything.
     */
    public final void setInfo(final boolean visible, final String company, final String reservationId) {
        String text = "";
        if (visible) {
            text = getContext().getString(R.string.km_carsharing_info_text, company, reservationId);
        }
        setTextOrHide(infoText, visible, text);
    }

    private static void setTextOrHide(final TextView view, final boolean visible,
            final String text) {
        // Hiding also empties the text, so no old label stays in the view.
        if (visible) {
            view.setVisibility(VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(GONE);
            view.setText("");
        }
    }

    /**
     * One listener serves both buttons and has to tell them apart by the clicked view.
     */
    public final void setButtonsClickListener(final View.OnClickListener listener) {
        selectButton.setOnClickListener(listener);
        startAppButton.setOnClickListener(listener);
    }

    /**
     * Replaces by id: a cell with the same id is removed and the new one appended, so an updated
     * vehicle moves to the end. If two cells share that id, IllegalStateException is thrown after
     * the first has already been removed. A null id throws NullPointerException.
     */
    public final void addVehicle(final InfoCell value) {
        String id = value.id;
        boolean hasOld = false;
        List<InfoCell> vehicles = this.vehicles;
        Iterator<InfoCell> iterator = vehicles.iterator();
        while (iterator.hasNext()) {
            InfoCell vehicle = iterator.next();
            if (id.equals(vehicle.id)) {
                if (hasOld) {
                    throw new IllegalStateException();
                }
                hasOld = true;
                iterator.remove();
            }
        }

        vehicleAdapter.notifyDataSetChanged();

        vehicles.add(value);
        vehicleAdapter.notifyDataSetChanged();
    }

    /**
     * Null labels hide both buttons, the info line is hidden and the grid emptied; the sub-info
     * text is left untouched.
     */
    public final void reset() {
        setStartInfo(null);
        setSelectInfo(null);
        setInfo(false, null, null);
        vehicles.clear();
        vehicleAdapter.notifyDataSetChanged();
    }

}
