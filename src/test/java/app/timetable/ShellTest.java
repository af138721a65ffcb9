/*
 * Checks the app shell: the application class from the manifest, the default tab, the drawer's
 * seven titles in order, opening a tab by drawer click or by intent, back leaving a tab's
 * sub-screen, and an unknown tab tag. Each test builds its own MainTabActivity and works through
 * its tabManager and drawerList.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start and its main screen with the tab drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Drawer titles in order; the click tests use index 5, Webcams, and index 6, Settings.
     */
    private static final String[] TITLES = {
            "Timetable", "Departures", "Nearby", "Network maps", "Reports", "Webcams", "Settings" };

    @Test
    public void startsThroughTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EosApplication);
        assertNotNull(EosApplication.getInstance());
        assertNotNull(ResourceManager.getInstance());
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals("timetable", activity.tabManager.getCurrentTabTag());
        assertTrue(activity.tabManager.getCurrentFragment() instanceof TimetableFragmentFactory);
    }

    @Test
    public void drawerListsTheSevenTabsInOrder() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = activity.drawerList;
        assertEquals(TITLES.length, list.getAdapter().getCount());
        for (int i = 0; i < TITLES.length; i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_text);
            assertEquals(TITLES[i], text.getText().toString());
        }
    }

    @Test
    public void clickOnATabOpensIt() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView list = activity.drawerList;
        // Position 5 opens the webcam tab. Idling commits the tab's transaction before its state
        // is read.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("webcam", activity.tabManager.getCurrentTabTag());
        Fragment tab = activity.tabManager.getCurrentFragment();
        assertTrue(tab instanceof WebcamFragmentFactory);
        assertTrue(tab.isResumed());
        assertTrue(((NavigationFragment) tab).getStartFragment() instanceof WebcamFragment);
    }

    @Test
    public void createIntentOpensTheMonitorTab() {
        Bundle data = new Bundle();
        data.putString("key", "value");
        // The extra bundle is passed along, but only the chosen tab is checked.
        Intent intent = MainTabActivity.createIntent("monitor", data);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertEquals("monitor", activity.tabManager.getCurrentTabTag());
        assertTrue(activity.tabManager.getCurrentFragment() instanceof MonitorFragmentFactory);
    }

    @Test
    public void backLeavesASubScreenOfTheTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // A null view is enough here; position 6 is the settings tab.
        activity.drawerList.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        NavigationFragment tab = (NavigationFragment) activity.tabManager.getCurrentFragment();
        // Pushes the sub-screen onto the tab's child back stack, so the count becomes 1.
        tab.startFragment(new Fragment(), "sub");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab.getChildFragmentManager().getBackStackEntryCount());
        // Back pops the sub-screen first, so the tab stays open and the activity does not finish.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tab.getChildFragmentManager().getBackStackEntryCount());
        assertEquals("settings", activity.tabManager.getCurrentTabTag());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownTabIsNotFound() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        try {
            // An unknown tag throws NotFoundException, and the current tab stays timetable.
            activity.tabManager.openTab("nowhere", null);
            throw new AssertionError("no exception");
        } catch (NotFoundException expected) {
            assertEquals("timetable", activity.tabManager.getCurrentTabTag());
        }
    }
}
