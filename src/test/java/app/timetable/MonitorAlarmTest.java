package app.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;

import de.allavan.uptrade.android.fahrinfo.notification.BootCompletedReciever;
import de.allavan.uptrade.android.fahrinfo.notification.NotificationAlarmReciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

/**
 * Departure alarms (J7): the bell schedules, the receiver posts and forgets, boot re-arms, the
 * list deletes and cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorAlarmTest {

    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // the repository and the store are process singletons; each test is a new process
        for (Class<?> c : new Class<?>[]{FavoriteRepository.class, NotificationStore.class}) {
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
        long interval = SettingsManager.getInstance().getNotificationArrivalInterval() * 60000L;
        long departure = event.getVehicleEvent().getDatetime().getMillis();
        long expected = before + departure - interval - Clock.getInstance().getCurrentServerTime();
        assertTrue("trigger " + alarm.triggerAtTime + " expected " + expected,
                Math.abs(alarm.triggerAtTime - expected) < 2000);
    }

    @Test
    public void receiverPostsTheNotificationAndForgetsTheItem() {
        StationEvent event = departureIn(30, "S1");
        NotificationItem item = FavoriteRepository.getInstance(context).getOrCreate(event);
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        new NotificationAlarmReciever().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(item.getNotificationId()));
        assertNull(NotificationStore.getInstance().findByHashCode(item.getNotificationId()));
    }

    @Test
    public void bootReArmsTheStoredAlarms() {
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(30, "S1"));
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(40, "S2"));
        while (alarms.getNextScheduledAlarm() != null) {
            // the device restarted: no alarm is left
        }

        new BootCompletedReciever().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void deletingInTheListCancelsTheAlarm() {
        FavoriteRepository.getInstance(context).getOrCreate(departureIn(30, "S1"));
        ContentFragment fragment = new ContentFragment();
        fragment.store = FavoriteRepository.getInstance(context);
        fragment.adapter = new NotificationAdapter(context, fragment.store.getAll());
        assertEquals(2, fragment.adapter.getCount());

        new DeleteDialogListener(fragment, (NotificationItem) fragment.adapter.getItem(1)).onClick(null, 0);

        assertEquals(0, fragment.adapter.getCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(fragment.store.getAll().isEmpty());
    }
}
