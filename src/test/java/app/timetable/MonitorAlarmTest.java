/*
 * Tests departure alarms without a device. FavoriteRepository.getOrCreate stores a
 * NotificationItem and schedules an alarm, which Robolectric's AlarmManager shadow records. The
 * tests then fire the alarm's saved intent at the receiver, replay a boot, or delete through the
 * settings list. The repository and NotificationStore singletons are cleared before each test so
 * no state carries over, and departures are built through a Parcel with times rounded to the
 * minute.
 */
package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import de.allavan.uptrade.android.fahrinfo.notification.BootCompletedReciever;
import de.allavan.uptrade.android.fahrinfo.notification.NotificationAlarmReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Departure alarms: the bell schedules, the receiver posts and forgets, boot re-arms, the
 * list deletes and cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorAlarmTest {

    private Context context;
    /**
     * Shadow of the system AlarmManager; it records alarms instead of firing them.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // the repository and the store are process singletons; each test is a new process
        for (Class<?> c : new Class<?>[]{FavoriteRepository.class, NotificationStore.class}) {
            // Reflection clears each class's static instance field.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** A departure without a line at the given station, the given minutes from now. */
    private static StationEvent departureIn(int minutes, String station) {
        // timetable times are whole minutes
        long at = (Clock.getInstance().getCurrentServerTime() / 60000L + minutes) * 60000L;
        // With a server time of 10:00:42 and 30 minutes, the line above gives 10:30:00: the
        // division floors to 10:00, then 30 minutes are added. The parcel gets a Segment for the
        // station and time, then a null parcelable for the missing line, and is rewound to
        // position 0 so the StationEvent constructor reads them back in that order.
        Parcel p = Parcel.obtain();
        p.writeParcelable(new Segment(new StationPoint(station, "Station " + station, null, null), new DateTime(at)), 0);
        p.writeParcelable(null, 0);
        p.setDataPosition(0);
        return new StationEvent(p);
    }

    @Test
    public void bellSchedulesTheAlarmAtTheDepartureLessTheInterval() {
        StationEvent event = departureIn(30, "S1");
        FavoriteRepository repository = FavoriteRepository.getInstance(context);
        long before = SystemClock.elapsedRealtime();
        NotificationItem item = repository.getOrCreate(event);

        assertEquals(item, repository.get(event));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The interval setting is in minutes.
        long interval = SettingsManager.getInstance().getNotificationArrivalInterval() * 60000L;
        long departure = event.getVehicleEvent().getDatetime().getMillis();
        // The alarm is set on the elapsed-realtime clock: now in elapsed time, plus the time until
        // departure, less the interval. E.g. a departure 30 minutes ahead and a 5 minute interval
        // give before plus 25 minutes; the 2 second tolerance covers time passing between the
        // readings.
        long expected = before + departure - interval - Clock.getInstance().getCurrentServerTime();
        assertTrue("trigger " + alarm.triggerAtTime + " expected " + expected,
                Math.abs(alarm.triggerAtTime - expected) < 2000);
    }

    @Test
    public void receiverPostsTheNotificationAndForgetsTheItem() {
        StationEvent event = departureIn(30, "S1");
        NotificationItem item = FavoriteRepository.getInstance(context).getOrCreate(event);
        // The PendingIntent the alarm would fire; its saved intent is handed straight to the
        // receiver.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        new NotificationAlarmReciever().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(item.getNotificationId()));
        assertEquals("Departure from Station S1", String.valueOf(
                shadowOf(shadowOf(manager).getNotification(item.getNotificationId())).getContentTitle()));
        // After posting, the store no longer holds the item under its notification id.
        assertNull(NotificationStore.getInstance().findByHashCode(item.getNotificationId()));

        // a tap opens the monitor tab at the event's station
        Intent tap = shadowOf(shadowOf(manager).getNotification(item.getNotificationId()).contentIntent).getSavedIntent();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("monitor", activity.tabManager.getCurrentTabTag());
        StationMonitorFragment monitor = (StationMonitorFragment) ((NavigationFragment) activity.tabManager.getCurrentFragment()).getStartFragment();
        assertEquals("S1", monitor.stationPoint.getPointId());
    }

    @Test
    public void eachDepartureAtOneStationOpensItsOwnEvent() {
        StationEvent first = departureIn(30, "S1");
        StationEvent second = departureIn(45, "S1");
        // The first item's content intent is created before the second item is stored; the
        // assertion below checks that the second item's tap carries its own event.
        FavoriteRepository.getInstance(context).getOrCreate(first).getContentIntent();
        NotificationItem item = FavoriteRepository.getInstance(context).getOrCreate(second);

        Intent tap = shadowOf(item.getContentIntent()).getSavedIntent();
        // The event sits under stationEvent in a bundle extra named after MainTabActivity with the
        // suffix .DATA.
        assertEquals(second, tap.getBundleExtra(MainTabActivity.class.getName() + ".DATA").getParcelable("stationEvent"));
    }

    @Test
    public void bootReArmsTheStoredAlarms() {
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(30, "S1"));
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(40, "S2"));
        // getNextScheduledAlarm removes the alarm it returns, so the empty loop drains the
        // shadow's list.
        while (alarms.getNextScheduledAlarm() != null) {
            // the device restarted: no alarm is left
        }

        new BootCompletedReciever().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // One alarm is scheduled again for each of the two stored items.
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void deletingInTheListCancelsTheAlarm() throws Exception {
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(30, "S1"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.tabManager.openTab("settings", null);
        ShadowLooper.idleMainLooper();
        // what the "active notifications" item of the settings opens
        ((NavigationFragment) activity.tabManager.getCurrentFragment()).startFragment(new ContentFragment(), "notifications");
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // With one stored item the list shows two rows; position 1 is clicked, and after the
        // delete no row is left.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete in the dialog that the click opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getCount());
        // The delete both cancels the alarm and removes the item from the repository.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(FavoriteRepository.getInstance(context).getAll().isEmpty());
    }
}
