/*
 * Turns one station Segment into a notification. Ticker, title, text and label are built from
 * string resources filled with the point's name, its region and the formatted time. The
 * notification id, the pending-intent request code, equals and hashCode all come from the segment
 * alone. Subclasses override getWhen to move the firing time earlier.
 */
package app.timetable;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Informationen über Stationsereignisse.
 */
public abstract class EventNotification extends NotificationItem {

    /**
     * The only state; every text, id and the identity are derived from it.
     */
    private final Segment event;

    /**
     * Erzeugt eine neue Instanz der Klasse {@link EventNotification}.
     *
     * @param event Stationsplandaten für dieses Stationsereignis.
     */
    public EventNotification(Segment event) {
        this.event = event;
    }

    @Override
    public final String getTag() {
        // The tag is the segment serialized to JSON.
        return JsonMapper.getSerializer().toJson(event);
    }

    @Override
    public final String getPointId() {
        return event.getPoint().getPointId();
    }

    @Override
    public final CharSequence getDetail() {
        return getText();
    }

    @Override
    public long getWhen() {
        // Base firing time in milliseconds, which subclasses reduce by their lead interval.
        return event.getDatetime().getMillis();
    }

    @Override
    public final String getTicker() {
        EosApplication context = EosApplication.getInstance();
        String time = getTimeText();
        String stop = event.getPoint().getName();
        String retVal = context.getString(R.string.EventNotification_Ticker, stop, time);
        return retVal;
    }

    @Override
    public final String getTitle() {
        EosApplication context = EosApplication.getInstance();
        String retValue = context.getString(R.string.EventNotification_Header, event.getPoint().getName());
        return retValue;
    }

    @Override
    public final String getText() {
        EosApplication application = EosApplication.getInstance();
        String regionname = event.getPoint().getRegion();
        // A null or empty region yields an empty string, so the text carries no region phrase
        // instead of a blank placeholder.
        if ((regionname == null) || (regionname.length() == 0)) {
            regionname = "";
        } else {
            regionname = application.getString(R.string.EventNotification_text_region, regionname);
        }
        String time = getTimeText();
        String text = application.getString(R.string.EventNotification_text, regionname, time);
        return text;
    }

    @Override
    public final PendingIntent getContentIntent() {
        EosApplication app = EosApplication.getInstance();
        Bundle b = new Bundle();
        // The segment travels under the key "stationEvent" to the "monitor" tab that the intent
        // opens.
        b.putParcelable("stationEvent", this.event);
        Intent contentIntent = MainTabActivity.createIntent("monitor", b);
        // Each event notification uses its notification id as request code; FLAG_ONE_SHOT lets the
        // intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, getNotificationId(), contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    @Override
    public final int getNotificationId() {
        // The id is the segment's hash code, so segments with equal hash codes share one id and
        // one request code.
        return event.hashCode();
    }

    @Override
    public final Object getPayload() {
        // The point serves as the grouping key in NotificationAdapter, so events at the same point
        // end up under one header.
        return event.getPoint();
    }

    @Override
    public final CharSequence getLabel() {
        EosApplication context = EosApplication.getInstance();
        return context.getString(R.string.notification_departures_group, event.getPoint().getName());
    }

    private String getTimeText() {
        return event.getDatetime().formatTime();
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Only the segment counts: 31 * 1 + hash of the segment, or 31 when the segment is null.
        result = prime * result + ((event == null) ? 0 : event.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference counts as equal at once; otherwise the object must be an
        // EventNotification with an equal segment, compared with null handling.
        if (obj != this) {
            if (!(obj instanceof EventNotification)) {
                return false;
            }

            EventNotification other = (EventNotification)obj;
            if (!ObjectUtils.nullSafeEquals(this.event, other.event)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's data is written first and the segment after it, so a reader must read them
        // back in that order.
        super.writeToParcel(out, flags);
        out.writeParcelable(event, flags);
    }

}
