package app.timetable;

import android.content.DialogInterface;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Notifies the main activity when a dialog is cancelled.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {

    private MainTabActivity activity;

    /** The activity to notify. */
    public CancelListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Any cancel of the dialog, by button or back key, stops loading.
        MainTabActivity.cancelLoading(activity);
    }
}
