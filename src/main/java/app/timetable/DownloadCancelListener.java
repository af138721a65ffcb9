/*
 * Cancel handler for the map download progress dialog. It cancels the fragment's running download
 * task and clears it, shows a toast, and refreshes the plan list. Clearing the field lets the next
 * tap start a fresh task.
 */
package app.timetable;

import android.content.DialogInterface;
import android.widget.Toast;

import de.allavan.uptrade.android.fahrinfo.R;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {

    private MapListFragment fragment;

    DownloadCancelListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (fragment.downloadTask != null) {
            fragment.downloadTask.cancel(true);
            fragment.downloadTask = null;
        }
        Toast.makeText(fragment.getActivity(), R.string.Maps_dialog_download_canceled, Toast.LENGTH_LONG).show();
        fragment.adapter.notifyDataSetChanged();
    }
}
