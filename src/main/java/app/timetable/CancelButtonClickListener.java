/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package app.timetable;

import android.content.DialogInterface;

final class CancelButtonClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
