/*
 * Runnable that makes the main activity's loading view visible with the loading drawable, raises
 * it above its siblings and asks for a new layout; it does nothing while the activity has no
 * loading view.
 */
package app.timetable;

import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Shows the loading indicator.
 */
public final class LoadingIndicatorTask implements Runnable {

    private MainTabActivity activity;

    /**
     * Creates the runnable implementing the actual showing task.
     */
    public LoadingIndicatorTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The getter is called again for each step; a null result skips every step.
        if (MainTabActivity.getLoadingView(activity) != null) {
            MainTabActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
            MainTabActivity.getLoadingView(activity).setImageResource(R.drawable.loading);
            MainTabActivity.getLoadingView(activity).bringToFront();
            MainTabActivity.getLoadingView(activity).requestLayout();
        }
    }
}
