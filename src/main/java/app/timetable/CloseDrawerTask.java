package app.timetable;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Closes the drawers of the main activity.
 */
public final class CloseDrawerTask implements Runnable {

    private MainTabActivity activity;

    /**
     * Creates a drawer closing task for the given activity.
     */
    public CloseDrawerTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Closes every drawer of the activity's drawer layout.
        activity.drawerLayout.closeDrawers();
    }
}
