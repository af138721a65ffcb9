package app.timetable;

import android.support.v4.app.FragmentManager;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import java.util.List;

/**
 * Pager adapter that updates the drawer on tab selection.
 */
public final class TabPagerAdapter extends FragmentPagerBase {

    /** The activity to preview selection for. */
    private MainTabActivity activity;

    /**
     * Creates an instance of this adapter for the given activity.
     */
    public TabPagerAdapter(MainTabActivity activity,
            List fragments, FragmentManager fragmentManager) {
        super(fragments, fragmentManager);
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(Tab t) {
        activity.drawerAdapter.setSelectedKey(t.name);
        activity.drawerAdapter.notifyDataSetChanged();
        // close the drawer shortly
        activity.drawerLayout.removeCallbacks(MainTabActivity.getCloseDrawerTask(activity));
        activity.drawerLayout.postDelayed(MainTabActivity.getCloseDrawerTask(activity), 50L);
    }
}
