package app.timetable;

import android.content.DialogInterface;

/**
 * Responds to button clicks by cancelling the given dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface clickedDialog, int button) {
        // cancel() also fires the dialog's OnCancelListener, unlike dismiss().
        clickedDialog.cancel();
    }
}
