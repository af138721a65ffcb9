/*
 * Parcelable creator that rebuilds a StationEvent from a parcel and allocates StationEvent arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class StationEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new StationEvent(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StationEvent[i];
    }
}
