package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Route search and results (J3, J4) through the timetable tab against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        NetStandIn.start();
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimetableSearchFragment searchFragment() {
        return (TimetableSearchFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
    }

    private SearchResultsFragment awaitResults() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Fragment child = searchFragment().findChild();
            if (child instanceof SearchResultsFragment && ((SearchResultsFragment) child).task == null
                    && ((SearchResultsFragment) child).getTimetableAt(-1).hasStops()) {
                return (SearchResultsFragment) child;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void searchShowsTheTripsOfTheStandIn() throws Exception {
        TimetableSearchFragment search = searchFragment();
        assertNotNull(search);
        search.setRowLocation(new NamedPoint("Bahnhof", "Seestadt", null), 0);
        search.setRowLocation(new NamedPoint("Sportpark", "Seestadt", null), 1);
        search.search();
        SearchResultsFragment results = awaitResults();
        assertNotNull(results);
        Journey journey = results.getTimetableAt(-1);
        assertTrue(journey.getStopCount() > 0);
    }
}
