/*
 * On any button click, sets the download step's state to 4.
 */
package app.timetable;

import android.content.DialogInterface;

final class ProgressRetryClickListener implements DialogInterface.OnClickListener {
    private ManifestDownloadStep controller;

    ProgressRetryClickListener(ManifestDownloadStep controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.setState(4);
    }

}
