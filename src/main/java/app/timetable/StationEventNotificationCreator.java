/*
 * Parcelable creator behind StationEventNotification.CREATOR. It rebuilds notifications through
 * the parcel constructor and makes typed arrays while unparcelling.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class StationEventNotificationCreator implements Parcelable.Creator<StationEventNotification> {
    @Override
    public final StationEventNotification createFromParcel(Parcel source) {
        return new StationEventNotification(source);
    }

    @Override
    public final StationEventNotification[] newArray(int size) {
        return new StationEventNotification[size];
    }
}
