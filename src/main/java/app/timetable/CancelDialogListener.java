/*
 * A dialog button handler that only dismisses the dialog it was clicked in.
 */
package app.timetable;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
