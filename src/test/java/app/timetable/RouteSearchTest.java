/*
 * Drives the main tab activity under Robolectric through route searches against NetStandIn,
 * checking result lists, trip detail, fares, the time dialog, alerts, deep links and the graphic
 * timetable. In setUp each test installs the SAX parser factory, starts NetStandIn, turns the
 * graphic timetable off and builds a fresh activity; tearDown turns the setting off again and
 * resets the PointDatabase singleton. Tests start work with search or a click, then call
 * awaitResults, awaitDialog or awaitTop. Each of those runs the main looper and sleeps in short
 * steps until the expected fragment or dialog appears, or fails after a fixed number of rounds.
 * The test that redirects the server URLs restores them in a finally block, because SettingsStore
 * outlives the test.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;
import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.GraphicTimetableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Route search and results through the timetable tab against the stand-in server, whose
 * data has bus line 1 from Bahnhof (every 20 minutes from 05:30) to Sportpark in 12 minutes and a
 * Marktplatz in two towns.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

    /**
     * Built in setUp; aDeepLinkWithStartDestAndSubmitSearches replaces it with an activity started
     * from an intent, and searchFragment always reads whichever activity this field holds.
     */
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installed first, so the parser is in place before setup() on the activity can start
        // loading and parsing anything.
        AndroidSaxParserFactory.install();
        NetStandIn.start();
        // With the graphic timetable off, results show the classic list_overview ListView that
        // most tests read; theSettingSwitchesClassicAndGraphicResults switches it on itself.
        setGraphic(false);
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Drains tasks posted during start-up so the tab's NavigationFragment and its start
        // fragment exist before searchFragment() is called.
        idle();
    }

    @After
    public void tearDown() {
        // The flag lives in the SettingsManager singleton, which outlives the activity, and @After
        // still runs when a test fails, so the next test starts with classic results.
        setGraphic(false);
        // PointDatabase is a process-wide singleton; resetting it keeps one test's points from
        // showing up in the next.
        PointDatabase.getInstance().reset();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper now; it does not wait for background threads,
        // which is why the await loops also sleep between rounds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setGraphic(boolean graphic) {
        // Feeds a setting keyed Settings_graphical_timetable_enabled with value "1" or "0"
        // straight into SettingsManager's change handler, as a settings screen change would.
        SettingsManager.getInstance().onSettingChanged(new StringSetting("", "",
                "Settings_graphical_timetable_enabled", "0", graphic ? "1" : "0", new Option[0]));
    }

    private TimetableSearchFragment searchFragment() {
        // The casts fail with ClassCastException unless the current tab is a NavigationFragment
        // whose start fragment is the TimetableSearchFragment.
        return (TimetableSearchFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment())
                .getStartFragment();
    }

    /** today at hh:mm */
    private static long today(int hour, int minute) {
        // Keeps today's date in the default time zone and zeroes seconds and millis, so today(8,
        // 10) equals the exact millisecond value the trips carry for 08:10.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void search(Place2 from, Place2 to) {
        TimetableSearchFragment search = searchFragment();
        // Row index 0 is the start and 1 the destination.
        search.setRowLocation(from, 0);
        search.setRowLocation(to, 1);
        // Pinning the desired time to 08:00 today makes the expected trips independent of the
        // clock time when the test runs.
        search.getTimetableAt(-1).setDesiredDatetime(new DateTime(today(8, 0)));
        // The request runs asynchronously; callers follow with awaitResults or awaitDialog to see
        // its outcome.
        search.search();
    }

    /** runs the app until no search runs and the shown results hold trips */
    private SearchResultsFragment awaitResults() throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep, so at least 10 s of sleeping before the
        // AssertionError.
        for (int i = 0; i < 1000; i++) {
            idle();
            Fragment child = searchFragment().findChild();
            // All four checks are needed: a results child, its task field null (no search still
            // running), trips in its journey and a resumed fragment; without the task and trips
            // checks a fragment shown before its data arrived would be returned.
            if (child instanceof SearchResultsFragment && ((SearchResultsFragment) child).task == null
                    && ((SearchResultsFragment) child).getTimetableAt(-1).hasTrips() && child.isResumed()) {
                return (SearchResultsFragment) child;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no results shown");
    }

    /** runs the app until an alert dialog with the given title shows */
    private AlertDialog awaitDialog(int title) throws InterruptedException {
        // Compares the title text, since the shadow reports the title as a CharSequence;
        // String.valueOf turns a null title into "null", which never matches.
        String text = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < 1000; i++) {
            idle();
            // Dialogs recorded by the shadow may already have been dismissed, so isShowing is
            // checked as well as the type and title.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    return (AlertDialog) d;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + text + " shown");
    }

    private static String formatTime(long millis) {
        // Expected texts are formatted by the app's own DateTime, so they match the row whatever
        // time format applies.
        return new DateTime(millis).formatTime();
    }

    @Test
    public void searchBetweenTwoStationsShowsTheTripsOfTheStandIn() throws Exception {
        search(new NamedPoint("Bahnhof", "Seestadt", null), new NamedPoint("Sportpark", "Seestadt", null));
        SearchResultsFragment results = awaitResults();

        Journey journey = results.getTimetableAt(-1);
        Trip first = journey.getTrip(0);
        assertEquals(1, first.getComponentCount());
        TripComponent ride = first.getComponent(0);
        assertEquals("Bahnhof", ride.getStart().getPoint().getName());
        assertEquals("Sportpark", ride.getDestination().getPoint().getName());
        assertEquals("1", ride.getRoute().getDetail().getName());
        // With the desired time 08:00 and departures every 20 minutes from 05:30, the next one is
        // 08:10 (05:30 plus 8 × 20 min), arriving 12 minutes later at 08:22.
        assertEquals(today(8, 10), first.getStartDatetime().getMillis());
        assertEquals(today(8, 22), first.getEndDatetime().getMillis());

        // the classic list shows one row a trip with its departure and arrival
        ListView list = (ListView) results.getView().findViewById(R.id.list_overview);
        // Holds only while the list has one row per trip and no extra header or footer rows.
        assertEquals(journey.getTripCount(), list.getAdapter().getCount());
        // Passing null as convertView inflates a fresh row bound to trip 0 without the ListView
        // needing to be laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(formatTime(today(8, 10)),
                ((TextView) row.findViewById(R.id.personaltimetable_overview_list_row_starttime)).getText().toString());
        assertEquals(formatTime(today(8, 22)),
                ((TextView) row.findViewById(R.id.personaltimetable_overview_list_row_destinationtime)).getText().toString());
    }

    /** runs the app until the fragment the tab shows on top is of the given class */
    private <T extends Fragment> T awaitTop(Class<T> type) throws InterruptedException {
        // 500 rounds of 10 ms, about 5 s of sleeping before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            for (Fragment f : activity.tabManager.getCurrentFragment().getChildFragmentManager().getFragments()) {
                // A view proves onCreateView has run; a DialogFragment is accepted on being
                // resumed alone, since its content lives in its dialog.
                if (type.isInstance(f) && f.isResumed() && (f.getView() != null || f instanceof DialogFragment)) {
                    return type.cast(f);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void aTripOpensWithItsStopsLinesAndFares() throws Exception {
        search(new NamedPoint("Bahnhof", "Seestadt", null), new NamedPoint("Sportpark", "Seestadt", null));
        SearchResultsFragment results = awaitResults();
        ListView list = (ListView) results.getView().findViewById(R.id.list_overview);
        // A freshly built row is passed as the clicked view; position and id are both 0, the first
        // trip.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        TripPagerFragment pager = awaitTop(TripPagerFragment.class);
        TripDetailFragment detail = null;
        // The page is found by the tag that TripPagerAdapter.detailPageTag builds from the pager
        // id and page index 0; the loop ends after 500 rounds or once the page has a view, and
        // assertNotNull reports a timeout.
        for (int i = 0; i < 500 && detail == null; i++) {
            idle();
            Fragment page = pager.getChildFragmentManager().findFragmentByTag(
                    TripPagerAdapter.detailPageTag(R.id.viewpager, 0));
            if (page instanceof TripDetailFragment && page.getView() != null) {
                detail = (TripDetailFragment) page;
            }
            Thread.sleep(10);
        }
        assertNotNull(detail);
        View sections = detail.getView().findViewById(R.id.trip_sections);
        assertEquals("1", ((TextView) sections.findViewById(R.id.tv_lineicontext)).getText().toString());
        StringBuilder stops = new StringBuilder();
        ViewGroup group = (ViewGroup) sections;
        // Each section row with a tv_desc adds its text and a '|', so the joined string begins
        // with the first stop's name; rows without that view are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView desc = (TextView) group.getChildAt(i).findViewById(R.id.tv_desc);
            if (desc != null) {
                stops.append(desc.getText()).append('|');
            }
        }
        assertTrue(stops.toString(), stops.toString().startsWith("Bahnhof"));
        assertTrue(stops.toString(), stops.toString().contains("Sportpark"));
        // the trip's menu holds Fares and Map as soon as it opens
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.trip_fares) != null && menu.findItem(R.id.trip_map) != null);

        // The item carries only the fares id and is passed straight to the detail fragment rather
        // than clicked in the menu; a true return means the fragment handled it.
        MenuItem fares = new RoboMenuItem(R.id.trip_fares);
        assertTrue(detail.handleMenuItem(fares, true));
        TripFareFragment fare = awaitTop(TripFareFragment.class);
        ListView tickets = (ListView) fare.getView().findViewById(R.id.listview);
        // Exactly one ticket row is expected for this ride.
        assertEquals(1, tickets.getAdapter().getCount());
        View ticket = tickets.getAdapter().getView(0, null, tickets);
        assertTrue(((TextView) ticket.findViewById(R.id.tv_ticketname)).getText().toString().startsWith("Einzelfahrt"));
    }

    @Test
    public void theTimeDialogSetsTheSearchTime() throws Exception {
        TimetableSearchFragment search = searchFragment();
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu);
        // The time option is the menu item's action view; before any choice it shows the btn_now
        // string.
        View timeOption = android.support.v4.view.MenuItemCompat.getActionView(menu.findItem(R.id.timetable_search_time));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_now),
                ((TextView) timeOption.findViewById(R.id.tv_time)).getText().toString());
        timeOption.performClick();
        DateTimeDialogFragment picker = awaitTop(DateTimeDialogFragment.class);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        android.widget.TimePicker time = (android.widget.TimePicker) dialog.findViewById(R.id.timepicker);
        time.setCurrentHour(9);
        time.setCurrentMinute(35);
        ((android.widget.RadioButton) dialog.findViewById(R.id.datetime_radiobutton_arriving)).setChecked(true);
        // The positive button applies the picked time and the arriving choice to the search
        // fragment's journey.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Compared in whole minutes (millis / 60000), so any seconds the picker keeps from the
        // current time cannot break the match with 09:35.
        assertEquals(today(9, 35) / 60000, search.getTimetableAt(-1).getDesiredDatetime().getMillis() / 60000);
        // Checking the arriving radio button makes the adjustments an arrival search, so
        // isDeparture is false.
        assertFalse(search.getTimetableAt(-1).getAdjustments().isDeparture());
    }

    @Test
    public void aSearchPerProviderDomainShowsOneColumnEachAndOpensItsTrips() throws Exception {
        // The query is built by hand, not through the form, so it can carry a DomainList of two
        // ProviderDomain entries, ids 1 and 3, sharing the code list [1].
        KmScheduleResponse query = new KmScheduleResponse();
        query.setStartPoint(new NamedPoint("Bahnhof", "Seestadt", null));
        query.setDestinationPoint(new NamedPoint("Sportpark", "Seestadt", null));
        query.setDesiredDatetime(new DateTime(today(8, 0)));
        DomainList domains = new DomainList();
        List<Integer> codes = new ArrayList<Integer>();
        codes.add(1);
        domains.setDomains(new ProviderDomain[] { new ProviderDomain(1, codes), new ProviderDomain(3, codes) });
        query.setDomainList(domains);
        TimetableSearchFragment search = searchFragment();
        // Started with a FragmentHelper on the search fragment, so its results open as that
        // fragment's child, where awaitResults looks.
        new RouteVerifyDialog(query, search).attachStarter(new FragmentHelper(search));

        SearchResultsFragment overview = awaitResults();
        Journey all = overview.getTimetableAt(-1);
        // With a domain list the overview's journey is a TimetableList instead of a plain journey.
        assertTrue(all instanceof TimetableList);
        ListView list = (ListView) overview.getView().findViewById(R.id.list_overview);
        assertTrue(list.getAdapter().getCount() >= 1);
        int row = -1;
        // Takes the last trip whose first component rides line "1"; row stays -1 when none does,
        // which fails the next assertion.
        for (int i = 0; i < all.getTripCount(); i++) {
            if (all.getTrip(i).getComponentCount() > 0
                    && all.getTrip(i).getComponent(0).getRoute().getDetail().getName().equals("1")) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        // the public transport column opens as a result list of its own with its trips
        SearchResultsFragment trips = null;
        for (int i = 0; i < 500 && trips == null; i++) {
            idle();
            for (Fragment f : activity.tabManager.getCurrentFragment().getChildFragmentManager().getFragments()) {
                // f != overview excludes the overview, so only the results fragment opened by the
                // click counts.
                if (f instanceof SearchResultsFragment && f != overview && f.isResumed()
                        && ((SearchResultsFragment) f).getTimetableAt(-1).hasTrips()) {
                    trips = (SearchResultsFragment) f;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull(trips);
        Journey schedule = trips.getTimetableAt(-1);
        assertEquals(1, schedule.getCount());
        assertEquals(today(8, 10), schedule.getTrip(0).getStartDatetime().getMillis());
    }

    /** types into a search row and picks the suggestion with the given name */
    private void pick(int rowId, String typed, String name) throws InterruptedException {
        // Typing starts the suggestion lookup; the loop then polls until the adapter, whose items
        // are Cursor rows, offers one whose name column equals name.
        View row = searchFragment().getView().findViewById(rowId);
        android.widget.AutoCompleteTextView field =
                (android.widget.AutoCompleteTextView) row.findViewById(R.id.tv_autocomplete);
        field.setText(typed);
        for (int i = 0; i < 500; i++) {
            idle();
            android.widget.ListAdapter suggestions = field.getAdapter();
            for (int p = 0; suggestions != null && p < suggestions.getCount(); p++) {
                android.database.Cursor c = (android.database.Cursor) suggestions.getItem(p);
                if (name.equals(c.getString(c.getColumnIndex("name")))) {
                    // The click listener needs an AdapterView; a new ListView over the same
                    // adapter serves, since the test shows no dropdown popup to click.
                    ListView popup = new ListView(activity);
                    popup.setAdapter(suggestions);
                    // Calls the listener directly with position and id p, as a tap on that
                    // suggestion would.
                    field.getOnItemClickListener().onItemClick(popup, null, p, p);
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no suggestion " + name);
    }

    @Test
    public void aNewUserPicksSuggestionsAndSearches() throws Exception {
        // A fresh app asks to download its resources first; the positive button starts the
        // download.
        AlertDialog download = awaitDialog(R.string.LoadingView_manifest_download_title);
        download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 1000 rounds until ResourceManager reports the resources current; the assertion
        // then reports a timeout.
        for (int i = 0; i < 1000 && !ResourceManager.getInstance().isUpToDate(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(ResourceManager.getInstance().isUpToDate());
        idle();
        // The adjustments menu item must be visible once the resources are current.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.timetable_search_adjustments).isVisible());

        // the filters screen shows the "vba" form of the resources
        searchFragment().showAdjustments();
        AdjustmentsFragment filters = awaitTop(AdjustmentsFragment.class);
        ListView form = (ListView) filters.getView().findViewById(R.id.list_adjustments);
        assertTrue(form.getAdapter().getCount() > 0);
        // a row of the "Means of transport" choice, with its icon, is of normal height
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            // Clicking each MultiChoiceItem row opens its choice dialog; the latest dialog is then
            // the one opened last.
            if (form.getAdapter().getItem(i) instanceof MultiChoiceItem) {
                form.getAdapter().getView(i, null, form).performClick();
            }
        }
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View choice = choices.getAdapter().getView(0, null, choices);
        // Exactly 480 px wide and unspecified height, so the row takes its natural height, which
        // must stay under 200 px.
        choice.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(choice.getMeasuredHeight() + " px", choice.getMeasuredHeight() < 200);
        ShadowDialog.getLatestDialog().dismiss();
        // Back leaves the filters screen; awaitTop waits until the search screen is resumed again.
        activity.onBackPressed();
        awaitTop(TimetableSearchFragment.class);

        // Set before picking, so the search that the keyboard action starts asks for 08:00 and
        // gets the 08:10 trip.
        searchFragment().getTimetableAt(-1).setDesiredDatetime(new DateTime(today(8, 0)));
        pick(R.id.searchrow_from, "Bahn", "Bahnhof");
        pick(R.id.searchrow_to, "Sport", "Sportpark");
        // the keyboard's search action of the destination row
        ((TextView) searchFragment().getView().findViewById(R.id.searchrow_to).findViewById(R.id.tv_autocomplete))
                .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        // The search action on the destination field starts the search, with no call to search().
        SearchResultsFragment results = awaitResults();
        // The search fragment holds the point picked from the suggestions.
        assertEquals("Bahnhof", searchFragment().getTimetableAt(-1).getStartPoint().getName());
        Trip first = results.getTimetableAt(-1).getTrip(0);
        assertEquals("Sportpark", first.getLastComponent().getDestination().getPoint().getName());
        assertEquals(today(8, 10), first.getStartDatetime().getMillis());
    }

    @Test
    public void anAmbiguousStartAsksAndUsesTheChosenPoint() throws Exception {
        // A start with a name but no region matches Marktplatz in two towns, so the app asks which
        // one before searching.
        search(new NamedPoint("Marktplatz"), new NamedPoint("Sportpark", "Seestadt", null));
        AlertDialog dialog = awaitDialog(R.string.Request_response_verified_start);
        ListView choices = dialog.getListView();
        assertEquals(2, choices.getAdapter().getCount());
        int seestadt = -1;
        // Finds the Seestadt entry by region instead of relying on the order of the two choices.
        for (int i = 0; i < 2; i++) {
            if ("Seestadt".equals(((Place2) choices.getAdapter().getItem(i)).getRegion())) {
                seestadt = i;
            }
        }
        assertTrue(seestadt >= 0);
        shadowOf(dialog).clickOnItem(seestadt);

        SearchResultsFragment results = awaitResults();
        Trip first = results.getTimetableAt(-1).getTrip(0);
        Place2 start = first.getComponent(0).getStart().getPoint();
        assertEquals("Marktplatz", start.getName());
        assertEquals("Seestadt", start.getRegion());
        // The chosen point is kept as the search fragment's start, not only used for this request.
        assertEquals("Seestadt", searchFragment().getTimetableAt(-1).getStartPoint().getRegion());
    }

    @Test
    public void swapExchangesStartAndDestination() throws Exception {
        TimetableSearchFragment search = searchFragment();
        search.setRowLocation(new NamedPoint("Bahnhof", "Seestadt", null), 0);
        search.setRowLocation(new NamedPoint("Hafen", "Seestadt", null), 1);
        // The switch button exchanges the texts of the two search rows.
        search.getView().findViewById(R.id.btn_switch).performClick();
        idle();
        TextView from = (TextView) search.getView().findViewById(R.id.searchrow_from).findViewById(R.id.tv_autocomplete);
        TextView to = (TextView) search.getView().findViewById(R.id.searchrow_to).findViewById(R.id.tv_autocomplete);
        // startsWith, since the row text may hold more than the name.
        assertTrue(from.getText().toString(), from.getText().toString().startsWith("Hafen"));
        assertTrue(to.getText().toString(), to.getText().toString().startsWith("Bahnhof"));
    }

    @Test
    public void theSameStationTwiceShowsTheAlert() throws Exception {
        search(new NamedPoint("Hafen", "Seestadt", null), new NamedPoint("Hafen", "Seestadt", null));
        AlertDialog dialog = awaitDialog(R.string.dialog_samestation_title);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_samestation_msg),
                shadowOf(dialog).getMessage().toString());
        // findChild is null: no results fragment was opened for the rejected search.
        assertNull(searchFragment().findChild());
    }

    @Test
    public void withTheServerDownTheErrorDialogShows() throws Exception {
        SettingsStore store = SettingsStore.getInstance();
        @SuppressWarnings("unchecked")
        List<Object> urls = (List<Object>) store.get(SettingsStore.SERVER_URLS);
        List<Object> saved = new ArrayList<Object>(urls);
        int closed;
        // Port 0 lets the system pick a free port; the socket closes at once, so connections to
        // that port are refused, most likely with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            for (int i = 0; i < urls.size(); i++) {
                // Every configured server URL points at the closed port, so no request can fall
                // back to a working one.
                urls.set(i, "http://localhost:" + closed);
            }
            // Tells the store's listeners the URLs changed, since they were edited behind its
            // back.
            store.notifyChanged();
            search(new NamedPoint("Bahnhof", "Seestadt", null), new NamedPoint("Sportpark", "Seestadt", null));
            AlertDialog dialog = awaitDialog(R.string.dialog_error_title);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_requesterror_msg),
                    shadowOf(dialog).getMessage().toString());
        } finally {
            // Runs even when an assertion fails, restoring the original URLs for later tests.
            urls.clear();
            urls.addAll(saved);
            store.notifyChanged();
        }
    }

    @Test
    public void earlierAndLaterMoveTheTime() throws Exception {
        search(new NamedPoint("Bahnhof", "Seestadt", null), new NamedPoint("Sportpark", "Seestadt", null));
        SearchResultsFragment results = awaitResults();
        long firstDeparture = results.getTimetableAt(-1).getTrip(0).getStartDatetime().getMillis();

        // Starting from the 08:00 search, the earlier button sets the desired time to 07:50 today.
        results.getView().findViewById(R.id.btn_earlier).performClick();
        results = awaitResults();
        long earlier = results.getTimetableAt(-1).getDesiredDatetime().getMillis();
        assertEquals(today(7, 50), earlier);
        assertTrue(results.getTimetableAt(-1).getTrip(0).getStartDatetime().getMillis() < firstDeparture);

        // The later button sets the desired time to the latest datetime of the shown trips plus
        // one minute (60000 ms).
        long lastArrival = results.getTimetableAt(-1).getLatestDatetime().getMillis();
        results.getView().findViewById(R.id.btn_later).performClick();
        results = awaitResults();
        assertEquals(lastArrival + 60000, results.getTimetableAt(-1).getDesiredDatetime().getMillis());
        // The new first trip must leave after the first trip of the original search.
        assertTrue(results.getTimetableAt(-1).getTrip(0).getStartDatetime().getMillis() > firstDeparture);
    }

    @Test
    public void theSettingSwitchesClassicAndGraphicResults() throws Exception {
        setGraphic(true);
        search(new NamedPoint("Bahnhof", "Seestadt", null), new NamedPoint("Sportpark", "Seestadt", null));
        SearchResultsFragment results = awaitResults();
        // With the setting on, the results use GraphicTimetableView and inflate no list_overview.
        assertTrue(results.getView().findViewById(R.id.graphic_timetable) instanceof GraphicTimetableView);
        assertNull(results.getView().findViewById(R.id.list_overview));
        // one column a trip, drawn without fault
        ViewGroup trips = (ViewGroup) results.getView().findViewById(R.id.graphictimetable_tripgraphicview_tripslayout);
        // The trips layout has one child more than there are trips.
        assertEquals(results.getTimetableAt(-1).getTripCount() + 1, trips.getChildCount());
        View graphic = results.getView();
        // Measuring, laying out and drawing at 480 × 800 on a real ARGB bitmap runs the drawing
        // code; any exception fails the test.
        graphic.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        graphic.layout(0, 0, 480, 800);
        graphic.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800,
                android.graphics.Bitmap.Config.ARGB_8888)));

        // the graphic overview's minute ticker stops with the pause and stays stopped once the
        // classic list replaces it on resume
        Field presenter = SearchResultsFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Field updater = GraphicTimetableOverview.class.getDeclaredField("updater");
        updater.setAccessible(true);
        Field scheduled = PeriodicTimer.class.getDeclaredField("scheduled");
        scheduled.setAccessible(true);
        Object ticker = updater.get(presenter.get(results));
        // While the graphic overview is shown, its PeriodicTimer is scheduled.
        assertTrue(scheduled.getBoolean(ticker));
        setGraphic(false);
        // With the setting off, pause and resume make the fragment rebuild with the classic list,
        // while the old ticker object is kept for the check below.
        results.onPause();
        results.onResume();
        assertNotNull(results.getView().findViewById(R.id.list_overview));
        assertNull(results.getView().findViewById(R.id.graphic_timetable));
        assertFalse(scheduled.getBoolean(ticker));
    }

    /** The empty trip component and the no-error placeholder come back as themselves. */
    @Test
    public void placeholdersComeBackFromAParcelAsThemselves() {
        Parcel parcel = Parcel.obtain();
        // Flag 0: plain parcelable writes with no special return-value flags.
        parcel.writeParcelable(TripComponent.EMPTY_COMPONENT, 0);
        parcel.writeParcelable(ErrorInfo.NONE, 0);
        // An int after both objects checks that reading consumed exactly the bytes written; a
        // mismatch would return a wrong number.
        parcel.writeInt(42);
        // Rewinds to the start so the reads see the values in write order.
        parcel.setDataPosition(0);
        // assertSame: reading must yield the very EMPTY_COMPONENT instance, not an equal copy.
        assertSame(TripComponent.EMPTY_COMPONENT, parcel.readParcelable(TripComponent.class.getClassLoader()));
        assertFalse(((ErrorInfo) parcel.readParcelable(ErrorInfo.class.getClassLoader())).isReal());
        assertEquals(42, parcel.readInt());
        // Returns the parcel to the platform's pool once the test is done.
        parcel.recycle();
    }

    @Test
    public void aDeepLinkWithStartDestAndSubmitSearches() throws Exception {
        // A VIEW intent carrying start, dest and submit=true as URI query parameters starts the
        // search with no call to search().
        activity = Robolectric.buildActivity(MainTabActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("fahrinfo://search?start=Bahnhof&dest=Sportpark&submit=true"))).setup().get();
        idle();
        SearchResultsFragment results = awaitResults();
        Journey journey = results.getTimetableAt(-1);
        TripComponent ride = journey.getTrip(0).getComponent(0);
        assertEquals("Bahnhof", ride.getStart().getPoint().getName());
        assertEquals("Sportpark", ride.getDestination().getPoint().getName());
        // No verified points are stored for the start row after the deep-link search.
        assertFalse(searchFragment().getTimetableAt(-1).getVerifiedPoints(0).size() > 0);
    }
}
