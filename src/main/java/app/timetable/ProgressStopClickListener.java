/*
 * Sets the download step's state to 4 when any dialog button is clicked.
 */
package app.timetable;

import android.content.DialogInterface;

final class ProgressStopClickListener implements DialogInterface.OnClickListener {
    private ManifestDownloadStep controller;

    ProgressStopClickListener(ManifestDownloadStep controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.setState(4);
    }

}
