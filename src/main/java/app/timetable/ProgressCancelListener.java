/*
 * Passes dialog cancellation on to the download step by calling its onCancel with true.
 */
package app.timetable;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private ManifestDownloadStep controller;


    ProgressCancelListener(ManifestDownloadStep controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.onCancel(true);
    }

}
