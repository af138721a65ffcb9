/*
 * Schedules and cancels alarm broadcasts to NotificationAlarmReciever for notification items,
 * identifying each PendingIntent by the item's notification id.
 */
package app.timetable;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.allavan.uptrade.android.fahrinfo.notification.NotificationAlarmReciever;

class PointDbHelper {

    private static final String TAG = PointDbHelper.class.getSimpleName();

    private Context context;

    PointDbHelper(Context context) {
        // A null context is rejected at once rather than at the first alarm call.
        if (context == null)
            throw new NullPointerException("context == null");
        this.context = context;
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    // Methoden
    public final boolean cancel(NotificationItem si) {
        Intent i = new Intent(context, NotificationAlarmReciever.class);
        // FLAG_NO_CREATE returns the matching intent or null; it matches only when the request
        // code equals the one used in schedule, and the method returns whether one existed.
        PendingIntent existing = PendingIntent.getBroadcast(context, si.getNotificationId(), i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (existing != null) {
            getAlarmManager().cancel(existing);
        }
        return existing != null;
    }

    public final void schedule(NotificationItem si) {
        Intent i = new Intent(context, NotificationAlarmReciever.class);
        // The whole item is parcelled into the broadcast under "NotificationExtra".
        i.putExtra("NotificationExtra", si);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, si.getNotificationId(), i, PendingIntent.FLAG_IMMUTABLE);
        long serverOffset = Clock.getInstance().getServerOffset();
        // Turns server time into a delay, with the offset stored in seconds: when = now + 600000
        // and an offset of 60 gives 600000 - 60000 = 540000 ms.
        long interval = si.getWhen() - (serverOffset * 1000) - System.currentTimeMillis();
        // The delay is added to elapsed realtime, so changing the wall clock does not move the
        // alarm; a negative delay gives a trigger time already in the past.
        long nextTrigger = interval + SystemClock.elapsedRealtime();
        getAlarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTrigger, pendingIntent);
    }

}
