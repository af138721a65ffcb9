/*
 * Shows download progress as a status-bar notification through ProgressListener2. The setters only
 * store values, and each show() pushes them out. Before a dismiss is requested, show builds one
 * ongoing notification with a custom progress layout on its first call and updates it in place
 * afterwards. Once a dismiss has been requested, show cancels that notification and posts a
 * separate finished notification, which can be tapped away and appears at most once. dismiss
 * removes both notifications.
 */
package app.timetable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Implementiert eine Progressanzeige an die Statusleiste, um einen Fortschritt mitzuverfolgen.
 */
public final class NotificationProgressController implements ProgressListener2 {
    private static final String TAG = Notification.class.getSimpleName();

    private final Context context;
    private RemoteViews remoteViews;
    private Notification notification;
    private NotificationManager notificationManager;
    private NotificationTextColor styler;
    /**
     * The display starts as indeterminate with a progress of 0 and a maximum of 0 until the
     * setters say otherwise.
     */
    private boolean indeterminate;
    private int progress;
    private int max;
    private PendingIntent pendingIntent;
    /**
     * Makes sure the finished notification is posted only once, however often show is called after
     * a dismiss request.
     */
    private boolean finishedShown;
    private boolean dismissRequested;


    /**
     * Erzeugt einen neuen Controller für Progress-Notifications.
     *
     * @param context Rahmenwerkreferenz.
     * @param pendingIntent PendingIntent der Progressnotification.
     */
    public NotificationProgressController(Context context, PendingIntent pendingIntent) {
        remoteViews = null;
        notification = null;
        notificationManager = null;
        styler = null;

        indeterminate = true;
        progress = 0;
        max = 0;

        this.pendingIntent = null;
        finishedShown = false;

        this.context = context;
        this.pendingIntent = pendingIntent;
    }


    @Override
    public final void setIndeterminate(boolean value) {
        // Like the other setters this only stores the value; nothing changes on screen until
        // show().
        indeterminate = value;
    }

    @Override
    public final void setProgress(int value) {
        progress = value;
    }

    @Override
    public final void setMax(int value) {
        max = value;
    }

    @Override
    public final void requestDismiss() {
        dismissRequested = true;
    }

    @Override
    public final void show() {
        // After requestDismiss every show takes this branch, and the progress values are no longer
        // used.
        if (dismissRequested) {
            if (notification != null) {
                getNotificationManager().cancel(R.id.notif_manifest_load_progress);
                // Clearing the reference means a later show in this branch does not cancel again.
                notification = null;
            }
            if (!finishedShown) {
                finishedShown = true;

                Notification finishedNotification = new Notification(R.drawable.ic_launcher,
                        context.getString(R.string.manifestdownload_notification_title_finished),
                        System.currentTimeMillis());
                finishedNotification.setLatestEventInfo(context,
                        context.getString(R.string.manifestdownload_notification_title_finished),
                        "",
                        pendingIntent);
                finishedNotification.icon = R.drawable.ic_launcher;
                finishedNotification.tickerText = context.getString(R.string.manifestdownload_notification_title_finished);
                // Tapping the finished notification removes it.
                finishedNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                getNotificationManager().notify(R.id.notif_manifest_load_finished, finishedNotification);
            }
        } else {
            // Built only once; later calls reuse the notification and just update the bar.
            if (notification == null) {
                // Erste Erzeugung der Notification.
                notification = new Notification();
                // The styler supplies the text color for the caption and is applied to the
                // notification.
                styler = new NotificationTextColor(context);
                styler.apply(notification);
                notification.setLatestEventInfo(context, context.getString(R.string.manifestdownload_notification_title), "", pendingIntent);
                notification.tickerText = context.getString(R.string.manifestdownload_notification_title);
                notification.icon = R.drawable.ic_launcher;

                // Progressbar
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_manifestdownload);
                remoteViews.setTextColor(R.id.tvCaption, styler.getTextColor());
                // Setting contentView after setLatestEventInfo makes the custom progress layout
                // the one displayed.
                notification.contentView = remoteViews;
                remoteViews.setProgressBar(R.id.progressbar, max, progress, indeterminate);
            }

            // Each show pushes the current max, progress and indeterminate values, then notifies
            // with the same id so the existing notification is updated in place.
            remoteViews.setProgressBar(R.id.progressbar, max, progress, indeterminate);

            // FLAG_NO_CLEAR keeps the user from clearing the notification while the download runs.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            getNotificationManager().notify(R.id.notif_manifest_load_progress, notification);
        }
    }

    @Override
    public final void dismiss() {
        cancelAll(getNotificationManager());
    }

    /**
     * Lösche alle Fortschrittsanzeigen von der Statuszeile.
     *
     * @param notificationManager Notificationmanagerreferenz.
     */
    public static void cancelAll(NotificationManager notificationManager) {
        // Cancels both notification ids; cancelling an id that is not showing has no effect.
        notificationManager.cancel(R.id.notif_manifest_load_progress);
        notificationManager.cancel(R.id.notif_manifest_load_finished);
    }

    private NotificationManager getNotificationManager() {
        // Fetched once on first use and then cached.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

}
