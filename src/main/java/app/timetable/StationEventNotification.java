/*
 * Notification item for an upcoming departure at a station, built around one StationEvent. Its
 * time, ticker, title, body text, group label and entry detail all come from the event's vehicle
 * event and route. Tapping it opens the monitor tab with the event attached. Identity also comes
 * from the event: equals compares the events, and the notification id is the event's hash code.
 * The event is written to the parcel, and its JSON form serves as the tag.
 */
package app.timetable;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

import java.util.Locale;

public final class StationEventNotification extends NotificationItem {

    public static final Parcelable.Creator<StationEventNotification> CREATOR = new StationEventNotificationCreator();

    private final StationEvent stationEvent;

    public StationEventNotification(StationEvent stationEvent) {
        this.stationEvent = stationEvent;
    }

    @Override
    public long getWhen() {
        // The interval setting is in minutes, and multiplying by 60000 turns it into milliseconds.
        // Example: an interval of 5 with a departure at 12:10 gives 12:05.
        final int arrivalInterval = 60000 * SettingsManager.getInstance().getNotificationArrivalInterval();
        return stationEvent.getVehicleEvent().getDatetime().getMillis() - arrivalInterval;
    }

    private String getDepartureTime() {
        return stationEvent.getVehicleEvent().getDatetime().formatTime();
    }

    @Override
    public String getTicker() {
        final StringBuilder ticker = new StringBuilder(EosApplication.getInstance().getString(R.string.StationEventNotification_ticker));
        final String station = stationEvent.getVehicleEvent().getPoint().getName();
        if (station != null) {
            ticker.append(EosApplication.getInstance().getString(R.string.StationEventNotification_ticker_append_station, station));
        }
        final String time = getDepartureTime();
        if (CharSequenceUtil.isNotEmpty(time)) {
            ticker.append(EosApplication.getInstance().getString(R.string.StationEventNotification_ticker_append_time, time));
        }
        return ticker.toString();
    }

    @Override
    public String getTitle() {
        final StringBuilder title = new StringBuilder(EosApplication.getInstance().getString(R.string.StationEventNotification_header));

        final String station = stationEvent.getVehicleEvent().getPoint().getName();
        if (station != null) {
            title.append(EosApplication.getInstance().getString(R.string.StationEventNotification_header_append_station, station));
        }

        return title.toString();
    }

    @Override
    public String getText() {
        final StringBuilder content = new StringBuilder();
        if (stationEvent.getRoute() instanceof PublicTransportRoute) {

            final PublicTransportRoute publicTransportRoute = (PublicTransportRoute) stationEvent.getRoute();
            if (publicTransportRoute.getDetail().isReal()) {
                final String name = publicTransportRoute.getDetail().getName();
                final String nameType = publicTransportRoute.getDetail().getVehicleType();
                content.append(EosApplication.getInstance().getString(R.string.StationEventNotification_text_append_name, nameType, name));
            }
            final String destination = publicTransportRoute.getDetail().getTerminus().getName();
            if (CharSequenceUtil.isNotEmpty(destination)) {
                content.append(EosApplication.getInstance().getString(R.string.StationEventNotification_text_append_destination, destination));
            }
            final String minutesUntilDeparture = String.valueOf(stationEvent.getVehicleEvent().getDatetime().getMinutesFromNow());
            if (CharSequenceUtil.isNotEmpty(minutesUntilDeparture)) {
                content.append(EosApplication.getInstance().getString(R.string.StationEventNotification_text_append_minutes, minutesUntilDeparture));
            }
            final String time = getDepartureTime();
            if (CharSequenceUtil.isNotEmpty(time)) {
                content.append(EosApplication.getInstance().getString(R.string.StationEventNotification_text_append_time, time));
            }
            if (CharSequenceUtil.isNotEmpty(stationEvent.getVehicleEvent().getPoint().getName())) {
                content.append(EosApplication.getInstance().getString(R.string.StationEventNotification_text_append_start, stationEvent.getVehicleEvent().getPoint().getName()));
            }
        }
        return content.toString();
    }

    @Override
    public String getPointId() {
        return stationEvent.getVehicleEvent().getPoint().getPointId();
    }

    @Override
    public PendingIntent getContentIntent() {
        final Bundle args = new Bundle();
        args.putParcelable("stationEvent", stationEvent);

        final Intent intent = MainTabActivity.createIntent("monitor", args);
        // Request code comes from the notification id, so each station event gets its own
        // PendingIntent slot.
        return PendingIntent.getActivity(EosApplication.getInstance(), getNotificationId(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int getNotificationId() {
        return stationEvent.hashCode();
    }

    @Override
    public int hashCode() {
        // A null event yields 31; otherwise the result is the event's hash plus 31. This keeps it
        // in step with equals, which compares only the events.
        final int prime = 31;
        int hash = (stationEvent == null) ? 0 : stationEvent.hashCode();
        hash += prime;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance is equal, and any object that is not a StationEventNotification is
        // not. Otherwise the null-safe comparison of the two events decides.
        boolean result = true;
        if (obj != this) {
            if (!(obj instanceof StationEventNotification)) {
                result = false;
            } else {
                final StationEventNotification other = (StationEventNotification) obj;
                if (!ObjectUtils.nullSafeEquals(stationEvent, other.stationEvent)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getTag() {
        return JsonMapper.getSerializer().toJson(stationEvent);
    }

    @Override
    public Object getPayload() {
        return stationEvent.getVehicleEvent().getPoint();
    }

    @Override
    public CharSequence getLabel() {
        return EosApplication.getInstance().getString(R.string.notification_departures_group, stationEvent.getVehicleEvent().getPoint().getName()).toUpperCase(Locale.GERMAN);
    }

    @Override
    public final CharSequence getDetail() {
        return EosApplication.getInstance().getString(R.string.notification_departure_entry, getDepartureTime(), stationEvent.getRoute().getDetail().getName());
    }

    /**
     * Reads the superclass state first and then the event, mirroring writeToParcel; the two orders
     * must stay in step.
     */
    protected StationEventNotification(Parcel in) {
        super(in);
        this.stationEvent = in.readParcelable(StationEvent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.stationEvent, flags);
    }
}
