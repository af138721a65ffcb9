/*
 * Handles the yes button of the rent dialog by renting, through the adapter, the vehicle the
 * dialog was built for.
 */
package app.timetable;

import android.content.DialogInterface;

final class BikeRentClickListener implements DialogInterface.OnClickListener {

    private BikeAdapter adapter;

    private SharedVehicle item;

    BikeRentClickListener(BikeAdapter adapter, SharedVehicle item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.rentBike(item);
    }

}
