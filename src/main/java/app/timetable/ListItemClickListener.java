package app.timetable;

import android.view.View;
import android.widget.AdapterView;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Reacts to clicks on any tab sections by starting the
 * appropriate query.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    private MainTabActivity activity;

    /**
     * Creates a listener for the event of the given parent activity.
     */
    public ListItemClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tab t = (Tab) activity.drawerList.getItemAtPosition(position);
        // The close is scheduled 50 ms ahead, before the tab is visited, so the tab opens while
        // the drawer is still shown.
        activity.drawerLayout.removeCallbacks(MainTabActivity.getCloseDrawerTask(activity));
        activity.drawerLayout.postDelayed(MainTabActivity.getCloseDrawerTask(activity), 50L);
        t.accept(MainTabActivity.getTabVisitor(activity));
    }
}
