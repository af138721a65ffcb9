package app.timetable;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Switches between displaying and hiding all drawers
 */
public final class DrawerToggle extends ActionBarDrawerToggle {

    /** The main activity the events are received from. */
    private MainTabActivity activity;

    /**
     * Creates a tab drawer listener to receive events from the given activity.
     */
    public DrawerToggle(MainTabActivity activity, Activity mainActivity,
            DrawerLayout layout) {
        // 0 and 0 stand for no open and close description strings.
        super(mainActivity, layout, R.drawable.ic_drawer, 0, 0);
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
    }

    @Override
    public final void onDrawerClosed(View drawer) {
        // The options menu is rebuilt once the drawer has closed, before the base class handles
        // the event.
        activity.supportInvalidateOptionsMenu();
        super.onDrawerClosed(drawer);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
