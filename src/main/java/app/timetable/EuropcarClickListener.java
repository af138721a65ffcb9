/*
 * Forwards a booking-button click to its renderer's handleSelection, which acts on the configured
 * choose mode.
 */
package app.timetable;

import android.view.View;

final class EuropcarClickListener implements View.OnClickListener {

    private CarsharingEuropcarRenderer owner;

    EuropcarClickListener(CarsharingEuropcarRenderer owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
	this.owner.handleSelection();
    }
}
