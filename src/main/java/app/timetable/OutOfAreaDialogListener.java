/*
 * Continues the route after the out-of-area warning: a click calls the owner's buildAndShowRoute
 * whatever button was pressed.
 */
package app.timetable;

import android.content.DialogInterface;

final
class OutOfAreaDialogListener
    implements DialogInterface.OnClickListener {

    private CarSharingRouteAction owner;

    OutOfAreaDialogListener(final CarSharingRouteAction owner) {
        this.owner = owner;
    }

    public final void onClick(final DialogInterface dialog,
                              final int which) {
        this.owner.buildAndShowRoute();
    }
}
