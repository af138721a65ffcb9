/*
 * Reports dialog cancellation to the download step by calling its onCancel with true.
 */
package app.timetable;

import android.content.DialogInterface;

final class ProgressDismissCancelListener implements DialogInterface.OnCancelListener {
    private ManifestDownloadStep controller;

    ProgressDismissCancelListener(ManifestDownloadStep controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        controller.onCancel(true);
    }

}
