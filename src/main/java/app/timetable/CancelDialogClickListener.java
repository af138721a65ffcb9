/*
 * Click listener that cancels the owning dialog and ignores the button index.
 */
package app.timetable;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
