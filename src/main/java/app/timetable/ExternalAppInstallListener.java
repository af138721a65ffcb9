/*
 * Positive-button handler for the missing-app dialog. It dismisses the dialog first, then sends
 * the user to the store page of the app it captured.
 */
package app.timetable;

import android.content.Context;
import android.content.DialogInterface;

final class ExternalAppInstallListener implements DialogInterface.OnClickListener {
    private ExternalApp app;
    private Context context;

    ExternalAppInstallListener(ExternalApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        app.openStore(context);
    }
}
