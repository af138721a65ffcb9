/*
 * Drives history and favourites through the same calls the app makes. Searches are stored by
 * running PointUpdateTask's background step directly, and the route and point list views are read
 * once their progress bars are gone. Some tests work on the lists alone; others go through
 * MainTabActivity's timetable form with NetStandIn started. Order assertions rely on last use
 * being stored in whole seconds, hence the sleeps between searches. Where two entries can share a
 * second, the tests look them up by name rather than by position.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;
import de.allavan.uptrade.android.fahrinfo.view.inputview.HistoryListView;
import de.allavan.uptrade.android.fahrinfo.view.inputview.PointHistoryListView;
import de.allavan.uptrade.android.fahrinfo.view.inputview.TimetableHistoryListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * History and favourites: what a search keeps, what the lists show and what cleanup keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The name fills both of the first two arguments, so getName returns it whichever of them it
     * reads.
     */
    private static Place2 station(String name) {
        return new StationPoint(name, name, "Konstanz", new GeoPoint(9.17, 47.66));
    }

    /** What the timetable tab hands to PointUpdateTask after a search. */
    private static void search(String from, String to) {
        Journey journey = new TripList();
        journey.setStartPoint(station(from));
        journey.setDestinationPoint(station(to));
        // Calling doInBackground directly stores the search on the test thread, so the history
        // holds it as soon as this returns.
        new PointUpdateTask().doInBackground(new Journey[]{journey});
    }

    private static ListAdapter loaded(HistoryListView<?> view) {
        // Up to 500 rounds of about 10 ms: each round runs what has been posted to the main
        // looper, and the real sleep leaves time for work on other threads.
        for (int i = 0; i < 500 && view.progressBar.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails here if the list never finished loading within those rounds.
        assertEquals(View.GONE, view.progressBar.getVisibility());
        return ((ListView) view.findViewById(R.id.inputview_list)).getAdapter();
    }

    private static String route(ListAdapter adapter, int position) {
        Journey j = ((SavedRoute) adapter.getItem(position)).getTimetable();
        // Formats a route as start and destination names joined by a dash, e.g. "A-B".
        return j.getStartPoint().getName() + "-" + j.getDestinationPoint().getName();
    }

    private static String point(ListAdapter adapter, int position) {
        return ((SavedPoint) adapter.getItem(position)).getPoint().getName();
    }

    @Test
    public void bothListsShowTheSearchedRouteAndItsPointsNewestFirst() throws Exception {
        search("A", "B");
        // last use is kept in seconds
        Thread.sleep(1100);
        search("C", "D");

        ListAdapter routes = loaded(new TimetableHistoryListView(context));
        assertEquals(2, routes.getCount());
        assertEquals("C-D", route(routes, 0));
        assertEquals("A-B", route(routes, 1));

        ListAdapter points = loaded(new PointHistoryListView(context));
        assertEquals(4, points.getCount());
        // Each search adds two points, and their order within one search is not asserted, so each
        // pair is compared as a set.
        assertEquals(new HashSet<String>(Arrays.asList("C", "D")),
                new HashSet<String>(Arrays.asList(point(points, 0), point(points, 1))));
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")),
                new HashSet<String>(Arrays.asList(point(points, 2), point(points, 3))));
    }

    @Test
    public void aFavouriteOutlivesTheCleanupAndAPlainEntryGoes() {
        search("A", "B");
        search("A", "C");
        TimetableHistoryListView routes = new TimetableHistoryListView(context);
        ListAdapter adapter = loaded(routes);
        // Both searches happen without a pause, so they can share a last-use second and A-B may be
        // at either position.
        SavedRoute ab = (SavedRoute) adapter.getItem(route(adapter, 0).equals("A-B") ? 0 : 1);
        routes.onFavoriteToggled(ab);
        PointHistoryListView points = new PointHistoryListView(context);
        ListAdapter pointAdapter = loaded(points);
        // Only B is starred; A, used by both routes, stays a plain entry.
        for (int i = 0; i < pointAdapter.getCount(); i++) {
            if (point(pointAdapter, i).equals("B")) {
                points.onFavoriteToggled((SavedPoint) pointAdapter.getItem(i));
            }
        }

        // what the start-up cleanup does, with a cut-off after every last use
        long later = System.currentTimeMillis() + 60000;
        FavoriteTimetableDao.getInstance().deleteOlderThan(later);
        FavoritePointDao.getInstance().deleteOlderThan(later);

        // The starred route and point survive the cut-off; the plain route A-C and the points A
        // and C are gone.
        ListAdapter left = loaded(new TimetableHistoryListView(context));
        assertEquals(1, left.getCount());
        assertEquals("A-B", route(left, 0));
        assertTrue(((SavedRoute) left.getItem(0)).isFavorite());
        ListAdapter leftPoints = loaded(new PointHistoryListView(context));
        assertEquals(1, leftPoints.getCount());
        assertEquals("B", point(leftPoints, 0));
    }

    @Test
    public void theStarAndTheEditorChangeTheList() throws Exception {
        search("A", "B");
        Thread.sleep(1100);
        search("C", "D");
        TimetableHistoryListView routes = new TimetableHistoryListView(context);
        ListAdapter adapter = loaded(routes);
        assertEquals("C-D", route(adapter, 0));

        // the star of the older route: it moves to the top
        View row = adapter.getView(1, null, routes);
        // The click goes through the row's star view, as a user's tap would.
        row.findViewById(R.id.img_favorite).performClick();
        // A fresh list view reloads from storage, so the order seen is the stored one.
        adapter = loaded(new TimetableHistoryListView(context));
        assertEquals("A-B", route(adapter, 0));
        assertTrue(((SavedRoute) adapter.getItem(0)).isFavorite());
        assertFalse(((SavedRoute) adapter.getItem(1)).isFavorite());

        // delete from the route editor
        SavedRoute cd = (SavedRoute) adapter.getItem(1);
        FavoritesHost editor = new FavoritesHost(cd);
        // Calls the editor's delete listener directly, with no dialog shown.
        new DeleteFavoriteListener(editor, "delete", cd, cd.getTimetable()).onClick(null, 0);
        adapter = loaded(new TimetableHistoryListView(context));
        assertEquals(1, adapter.getCount());
        assertEquals("A-B", route(adapter, 0));
    }

    /**
     * Valid only while the timetable tab is current: the tab's navigation fragment holds the
     * search form as its start fragment.
     */
    private static TimetableSearchFragment searchFragment(MainTabActivity activity) {
        return (TimetableSearchFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
    }

    /**
     * Polls up to 1000 rounds of main-looper idling and 10 ms sleeps for a resumed child of the
     * search form of the given type; otherwise it fails, naming the type.
     */
    private static Fragment awaitChild(MainTabActivity activity, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment child = searchFragment(activity).findChild();
            if (type.isInstance(child) && child.isResumed()) {
                return child;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aSavedPlaceTappedOnAnEmptyFormFillsTheFromRow() throws Exception {
        // The history is filled before the activity starts, so the form's point list shows
        // Klinikum and Hafen.
        search("Klinikum", "Hafen");
        NetStandIn.start();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the form, so the tapped place goes to the from row.
        searchFragment(activity).resetSearch();
        View form = searchFragment(activity).getView();
        PointHistoryListView history = (PointHistoryListView) form.findViewById(R.id.history_points);
        ListAdapter points = loaded(history);
        // Both places come from one search, so Klinikum may be at either of the first two rows.
        int klinikum = point(points, 0).equals("Klinikum") ? 0 : 1;
        points.getView(klinikum, null, (ListView) history.findViewById(R.id.inputview_list)).performClick();
        TextView from = (TextView) form.findViewById(R.id.searchrow_from).findViewById(R.id.tv_autocomplete);
        // startsWith leaves room for text after the place name.
        assertTrue(from.getText().toString(), from.getText().toString().startsWith("Klinikum"));
    }

    @Test
    public void aSearchInTheTimetableTabFillsTheHistoryAndATapSearchesAgain() throws Exception {
        NetStandIn.start();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TimetableSearchFragment search = searchFragment(activity);
        // Row 0 is the from row and row 1 the to row, giving the route Bahnhof-Sportpark.
        search.setRowLocation(new NamedPoint("Bahnhof", "Seestadt", null), 0);
        search.setRowLocation(new NamedPoint("Sportpark", "Seestadt", null), 1);
        search.search();
        awaitChild(activity, SearchResultsFragment.class);
        // The route is stored off the test thread; this waits up to about 5 seconds for it before
        // leaving the results.
        for (int i = 0; i < 500 && FavoriteTimetableDao.getInstance().list().isEmpty(); i++) {
            Thread.sleep(10);
        }

        // back to the form: both lists of its pager show the search
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View form = searchFragment(activity).getView();
        TimetableHistoryListView routes = (TimetableHistoryListView) form.findViewById(R.id.history_connections);
        ListAdapter adapter = loaded(routes);
        assertEquals(1, adapter.getCount());
        assertEquals("Bahnhof-Sportpark", route(adapter, 0));
        ListAdapter points = loaded((PointHistoryListView) form.findViewById(R.id.history_points));
        assertEquals(new HashSet<String>(Arrays.asList("Bahnhof", "Sportpark")),
                new HashSet<String>(Arrays.asList(point(points, 0), point(points, 1))));

        // a long press on a point opens its editor; deleting there reloads the list
        ListView pointList = (ListView) form.findViewById(R.id.history_points).findViewById(R.id.inputview_list);
        // Both points come from one search, so Bahnhof may be at either row.
        int bahnhof = point(points, 0).equals("Bahnhof") ? 0 : 1;
        points.getView(bahnhof, null, pointList).performLongClick();
        EntryDetailsFragment editor = (EntryDetailsFragment) awaitChild(activity, EntryDetailsFragment.class);
        ListView actions = (ListView) editor.getView().findViewById(R.id.listview);
        // Clicks the editor's action at position 1, the delete, then lets the main looper run the
        // reload.
        actions.performItemClick(actions.getAdapter().getView(1, null, actions), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The form is looked up again after the editor closes, instead of reusing the earlier
        // reference.
        form = searchFragment(activity).getView();
        points = loaded((PointHistoryListView) form.findViewById(R.id.history_points));
        assertEquals(1, points.getCount());
        assertEquals("Sportpark", point(points, 0));

        // a tap on the route searches it again
        routes = (TimetableHistoryListView) form.findViewById(R.id.history_connections);
        adapter = loaded(routes);
        ListView list = (ListView) routes.findViewById(R.id.inputview_list);
        adapter.getView(0, null, list).performClick();
        // Passes once a results fragment is resumed again, showing that the tap started a new
        // search.
        awaitChild(activity, SearchResultsFragment.class);
    }
}
