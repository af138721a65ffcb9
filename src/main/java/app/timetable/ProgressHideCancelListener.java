/*
 * On dialog cancellation, calls the download step's onCancel with true.
 */
package app.timetable;

import android.content.DialogInterface;

final class ProgressHideCancelListener implements DialogInterface.OnCancelListener {
    private ManifestDownloadStep controller;


    ProgressHideCancelListener(ManifestDownloadStep controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.onCancel(true);
    }

}
