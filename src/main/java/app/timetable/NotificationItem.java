/*
 * Base class for scheduled notifications. Subclasses supply the texts, time, tag, type and tap
 * intent, and buildNotification assembles a system notification from them with sound and
 * auto-cancel. Parcel support covers only the id field, so a subclass has to write its own fields
 * after calling writeToParcel and read them in the same order after calling the Parcel
 * constructor.
 */
package app.timetable;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import de.allavan.uptrade.android.fahrinfo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class NotificationItem implements Parcelable {
    public NotificationItem() {
    }

    /**
     * Set only by the Parcel constructor; an instance made with the no-argument constructor keeps
     * 0.
     */
    private int id;

    public final int getId() {
        return id;
    }

    public abstract int getNotificationId();

    public abstract long getWhen();

    public abstract CharSequence getDetail();

    public abstract String getText();

    public abstract String getTitle();

    public abstract String getTag();

    public abstract String getTicker();

    public abstract CharSequence getLabel();

    public abstract PendingIntent getContentIntent();

    public final Notification buildNotification(final Context context) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Only the default sound is requested; no vibration or light defaults are set.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setSmallIcon(R.drawable.ic_notification_active);
        builder.setTicker(getTicker());
        builder.setWhen(getWhen());
        builder.setContentTitle(getTitle());
        builder.setContentText(getText());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setContentIntent(getContentIntent());

        return builder.build();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append('{');
        // The printed id comes from getNotificationId, not from the id field.
        builder.append("id=").append(getNotificationId());
        final Date date = new Date(getWhen());
        builder.append(", when=").append(SimpleDateFormat.getDateTimeInstance().format(date));
        builder.append(", text=").append(getText());
        // The remaining time turns negative once the notification time has passed, for example
        // -5000ms five seconds after it.
        builder.append(", remaining=").append(getWhen() - System.currentTimeMillis()).append("ms");
        builder.append('}');
        return builder.toString();
    }

    public abstract int getType();

    public abstract String getPointId();

    public abstract Object getPayload();

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads exactly the one int that writeToParcel writes, so the two must change together.
     */
    protected NotificationItem(final Parcel in) {
        ParcelUtils.ensureDataAvailable(in);
        this.id = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeInt(this.id);
    }
}
