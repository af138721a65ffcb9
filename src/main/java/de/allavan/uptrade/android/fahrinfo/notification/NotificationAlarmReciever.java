/*
 * Posts a notification carried as a parcelable extra of a broadcast intent, then deletes that item
 * from the notification store and closes the store.
 */
package de.allavan.uptrade.android.fahrinfo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.timetable.NotificationItem;
import app.timetable.NotificationStore;

public class NotificationAlarmReciever extends BroadcastReceiver {
	private static String tag = NotificationAlarmReciever.class.getSimpleName();

	@Override
	public void onReceive(Context context, final Intent intent) {
		try {
			NotificationItem item = intent.getParcelableExtra("NotificationExtra");

			if (item != null) {
				Notification notification = item.buildNotification(context);
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The item's own id is the notification id, so posting replaces any notification
				// already shown with the same id.
				manager.notify(item.getNotificationId(), notification);

				NotificationStore store = NotificationStore.getInstance();
				// The delete runs only after notify returns, so if building or posting throws, the
				// item is left in the store and the catch below swallows the error.
				store.delete(item);
				store.close();
			}
		} catch (Exception e) {
			// failures while publishing the notification are ignored
		}
	}

}
