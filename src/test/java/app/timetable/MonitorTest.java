/*
 * Runs the departure monitor tab of MainTabActivity under Robolectric against the local test
 * server and the timetable in its network data. Each test opens the monitor and fixes the query
 * time through the time dialog. It then selects a station directly, by an ambiguous name or by a
 * simulated GPS fix. Because requests finish on background threads, the helpers alternate running
 * the main looper's queued tasks with short real sleeps, polling until the departure list or an
 * expected dialog appears. setUp must run before any activity is built, so that the server's ports
 * and a fresh favourites singleton are in place.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The departure monitor tab against the stand-in server and its network data.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /**
     * Set by openMonitor, so every test calls openMonitor before touching activity or monitor.
     */
    private MainTabActivity activity;
    private StationMonitorFragment monitor;

    @Before
    public void setUp() throws Exception {
        // Rewrites the settings' server URLs to the local server's ports, so every request the
        // activity makes later goes to that server.
        NetStandIn.start();
        AndroidSaxParserFactory.install();
        // the alarm repository is a process singleton; each test is a new process
        java.lang.reflect.Field instance = FavoriteRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulls the static field, so no favourite or alarm state from an earlier test in the same
        // JVM is carried into this one; setAccessible lets the reflective write succeed whatever
        // the field's access modifier.
        instance.set(null, null);
    }

    private void openMonitor() {
        // The intent names the "monitor" tab, and setup() drives the activity through create,
        // start and resume before the looper is idled.
        activity = Robolectric.buildActivity(MainTabActivity.class, MainTabActivity.createIntent("monitor", new Bundle()))
                .setup().get();
        idle();
        // The current tab fragment is a NavigationFragment whose start fragment is the monitor;
        // the cast fails if another tab opened.
        monitor = (StationMonitorFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
        assertNotNull(monitor);
        // Fixing the query at tomorrow 12:00 makes the expected departure times independent of the
        // wall clock.
        chooseTime(12);
    }

    /** taps the time and applies tomorrow at hh:00 in the time dialog */
    private void chooseTime(int hour) {
        // The time menu item shows an action view, so the click goes to that view; the idle lets
        // the resulting DateTimeDialogFragment be shown as the monitor's child.
        MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().findItem(R.id.timetable_search_time)).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((DateTimeDialogFragment) monitor.findChild()).getDialog();
        assertTrue(dialog.isShowing());
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls month and year over, so on the last day of a year this gives the
        // first day of the next year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.timepicker)).setCurrentMinute(0);
        // The positive button applies the chosen date and time, and the idle runs whatever the
        // click posted to the main looper.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing its clock; delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the shown dialog whose title or message holds text; the data download may ask first at any time */
    private static AlertDialog awaitDialog(String text) throws InterruptedException {
        // Up to 1000 rounds with 10 ms sleeps, so it waits about ten seconds plus idle time before
        // failing.
        for (int i = 0; i < 1000; i++) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Title and message are joined with a space, so one search text can match either
                // of them.
                if (d instanceof AlertDialog && d.isShowing() && (shadowOf((AlertDialog) d).getTitle() + " "
                        + shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                    return (AlertDialog) d;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + text + " shown");
    }

    /**
     * Waits for a non-empty DepartureAdapter whose result differs from other; passing the previous
     * ConnectionResult waits for a reload, while null accepts any loaded result.
     */
    private ListAdapter awaitDepartures(ConnectionResult other) throws InterruptedException {
        ListView list = (ListView) monitor.getView().findViewById(R.id.lst_stationmonitor_output);
        for (int i = 0; i < 1000; i++) {
            idle();
            if (list.getAdapter() instanceof DepartureAdapter && !list.getAdapter().isEmpty() && monitor.monitor != other) {
                return list.getAdapter();
            }
            Thread.sleep(10);
        }
        // The failure text lists the point, event count, verified point count and adapter, to show
        // how far the load got.
        throw new AssertionError("no departures " + monitor.monitor.getPoint() + " " + monitor.monitor.getStationEvents().size()
                + " " + monitor.monitor.getVerifiedPoints().size() + " " + list.getAdapter());
    }

    /**
     * Joins line name, model time and the row view's tv_time text, so one string checks both the
     * data and what the row renders, e.g. "1 12:09 at 12:09".
     */
    private static String row(ListAdapter adapter, int position, ListView parent) {
        View row = adapter.getView(position, null, parent);
        StationEvent event = (StationEvent) adapter.getItem(position);
        return event.getRoute().getDetail().getName() + " " + event.getVehicleEvent().getDatetime().formatTime()
                + " " + ((TextView) row.findViewById(R.id.tv_time)).getText();
    }

    @Test
    public void showsTheDeparturesTheStandInComputedAndRefreshesThem() throws Exception {
        openMonitor();
        // refresh every second instead of every 30
        SettingsStore.getInstance().values.put("StationMonitorRefreshTime", 1000);
        // Unlike the ambiguous test, id and region are set here, and the departures load without a
        // choice dialog.
        monitor.selectStation(new StationPoint("1002", "Marktplatz", "Seestadt", null));
        ListAdapter departures = awaitDepartures(null);
        ListView list = (ListView) monitor.getView().findViewById(R.id.lst_stationmonitor_output);

        // network.txt: at Marktplatz (Seestadt) line 1 passes at :09/:29/:49 towards Bahnhof and
        // at :13/:33/:53 towards Sportpark, line 4 starts there every 15 minutes from 06:10
        assertEquals("1 12:09 at 12:09", row(departures, 0, list));
        assertEquals("4 12:10 at 12:10", row(departures, 1, list));
        assertEquals("1 12:13 at 12:13", row(departures, 2, list));
        assertEquals("Bahnhof", ((StationEvent) departures.getItem(0)).getRoute().getDetail().getTerminus().getName());

        // the bell of the first departure sets an alarm
        View bell = departures.getView(0, null, list).findViewById(R.id.img_alarm);
        assertEquals(View.VISIBLE, bell.getVisibility());
        bell.performClick();
        // Exactly one alarm is expected because setUp reset the favourites singleton and the
        // AlarmManager shadow is new in each test.
        assertNotNull(FavoriteRepository.getInstance(activity).get((StationEvent) departures.getItem(0)));
        assertEquals(1, shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().size());

        // Keeps the current result so that the next wait only returns after the one-second refresh
        // replaced it; the same first row shows that the refresh keeps the chosen time.
        ConnectionResult first = monitor.monitor;
        departures = awaitDepartures(first);
        assertNotSame(first, monitor.monitor);
        assertEquals("1 12:09 at 12:09", row(departures, 0, list));

        // a time chosen while departures show reloads them for that time
        monitor.stopRefresh();
        chooseTime(13);
        assertEquals("1 13:09 at 13:09", row(awaitDepartures(monitor.monitor), 0, list));

        // back: the idle list shows the station among the stored ones
        assertTrue(monitor.onOptionSelected(1));
        idle();
        ListAdapter recent = list.getAdapter();
        assertTrue(recent instanceof HistoryAdapter);
        assertEquals("Marktplatz", ((SavedPoint) recent.getItem(0)).getPoint().getName());
    }

    @Test
    public void anAmbiguousStationIsChosenFromAList() throws Exception {
        openMonitor();
        // Without id and region, the name alone matches two places, so the server's verification
        // answer makes the monitor ask with a list dialog.
        monitor.selectStation(new StationPoint(null, "Marktplatz", null, null));
        AlertDialog dialog = awaitDialog(activity.getString(R.string.Request_response_verified_station));
        ListAdapter choices = dialog.getListView().getAdapter();
        assertEquals(2, choices.getCount());
        // The order of the two choices is not fixed, so the Ostdorf index is found by region.
        int ostdorf = "Ostdorf".equals(((Place2) choices.getItem(0)).getRegion()) ? 0 : 1;

        // Calls the monitor's click handler directly with the dialog and index, as a tap on that
        // list row would.
        monitor.onClick(dialog, ostdorf);
        ListAdapter departures = awaitDepartures(null);
        StationEvent first = (StationEvent) departures.getItem(0);
        assertEquals("Ostdorf", first.getVehicleEvent().getPoint().getRegion());
        assertTrue(first.getRoute().getDetail().getName().equals("10"));
        // Ends the refresh timer so that it does not keep loading after the test.
        monitor.stopRefresh();
    }

    /** the points database from the stand-in's resources, as the resource update gets it */
    private static void preparePoints() throws Exception {
        // Empties the points database, so isUpToDate below depends on this update alone.
        PointDatabase.getInstance().reset();
        AsyncTask<?, ?, ?> update = ResourceManager.getInstance().startUpdateTask();
        for (int i = 0; i < 1500 && update.getStatus() != AsyncTask.Status.FINISHED; i++) {
            // idleFor advances the looper clock 100 ms per round, so delayed posts run too; up to
            // 1500 rounds before giving up.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        if (ResourceManager.getInstance().hasTemporaryManifest()) {
            // An update can finish by leaving a temporary manifest, which must be applied before
            // the resources count as up to date.
            ResourceManager.getInstance().applyTemporaryManifest();
        }
        assertTrue(ResourceManager.getInstance().isUpToDate());
    }

    private AlertDialog locateAt(double latitude, double longitude) throws Exception {
        // Remembers the latest dialog, so a new one is recognised by identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The locate button starts the location request; the simulated fix below then answers it.
        monitor.getView().findViewById(R.id.img_locate).performClick();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // Both wall-clock time and elapsed-realtime are current, so the fix's age comes out near
        // zero whichever clock is used.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AlertDialog dialog = before;
        // Stops at a new dialog, when the monitor took a station without asking, or after 300
        // rounds of about 10 ms.
        for (int i = 0; i < 300 && dialog == before && monitor.stationPoint == null; i++) {
            idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(10);
        }
        // Null means no new dialog; the caller then checks stationPoint to see whether a station
        // was taken directly.
        return dialog == before ? null : dialog;
    }

    @Test
    public void theLocationFindsTheNearestStations() throws Exception {
        // Permissions are granted before the activity opens, so the locate click may read the
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The nearest-station search works on the points database, which has to be filled first.
        preparePoints();
        openMonitor();

        // far out in the lake: none, a notice
        AlertDialog none = locateAt(47.60, 9.40);
        assertEquals(activity.getString(R.string.StationMonitor_noNearStations_title), shadowOf(none).getTitle().toString());
        none.dismiss();

        // at the Bahnhof: Bahnhof, Marktplatz and Hafen are within a kilometre, a choice
        AlertDialog choice = locateAt(47.6600, 9.1750);
        assertEquals(activity.getString(R.string.Request_response_verified_station), shadowOf(choice).getTitle().toString());
        assertEquals(3, choice.getListView().getAdapter().getCount());
        choice.dismiss();

        // at the Universitaet: the only one near, taken at once
        assertEquals(null, locateAt(47.6900, 9.1880));
        assertEquals("1004", monitor.stationPoint.getPointId());
        ListAdapter departures = awaitDepartures(null);
        assertEquals("Universitaet", ((StationEvent) departures.getItem(0)).getVehicleEvent().getPoint().getName());
        monitor.stopRefresh();

        // the filters of the "hst" form: shown, and on return kept for the next start
        monitor.showAdjustments();
        idle();
        AdjustmentsFragment filters = (AdjustmentsFragment) monitor.findChild();
        assertTrue(java.util.Arrays.asList("Abfahrtsoptionen", "Departure options").contains(filters.getText().toString()));
        ListView options = (ListView) filters.getView().findViewById(R.id.list_adjustments);
        // The option is found by key because its position in the list is not fixed; items without
        // a Setting are skipped.
        for (int i = 0; i < options.getCount(); i++) {
            Setting option = ((AdjustmentItem) options.getItemAtPosition(i)).getSetting();
            if (option != null && option.getKey().equals("maxDepartures")) {
                option.setValue("10");
            }
        }
        // Kept so that the wait below only accepts the reload that follows closing the filters.
        ConnectionResult shown = monitor.monitor;
        activity.onBackPressed();
        idle();
        // Returning from the filters stores them under this preference key, which is what a later
        // start reads as defaults.
        assertTrue(SettingsManager.getInstance().getPreferences()
                .contains("departure_monitor.stationmonitor_default_adjustments"));
        // "Number of departures: 10" reloads ten
        assertEquals(10, awaitDepartures(shown).getCount());
        monitor.stopRefresh();
    }

    @Test
    public void anUnknownStationShowsTheServersErrorAndStopsRefreshing() throws Exception {
        openMonitor();
        monitor.selectStation(new StationPoint(null, "Nirgendwo", null, null));
        awaitDialog("Haltestelle nicht gefunden");
        // After the server's error, the output panel is collapsed and the list goes back to the
        // stored stations.
        assertFalse(monitor.monitorView.getExpanded());
        ListView list = (ListView) monitor.getView().findViewById(R.id.lst_stationmonitor_output);
        assertTrue(list.getAdapter() instanceof HistoryAdapter);
    }
}
