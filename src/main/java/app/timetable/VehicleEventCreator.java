/*
 * Creator that returns the shared Segment.NULL_SEGMENT without reading the parcel, and allocates
 * NullSegment arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return Segment.NULL_SEGMENT;
    }

    @Override
    public final Object[] newArray(int i) {
        return new NullSegment[i];
    }
}
