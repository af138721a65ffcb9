/*
 * Parcelable creator that rebuilds a Polyline2 from a parcel and allocates Polyline2 arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class PolylineCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Polyline2(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Polyline2[i];
    }
}
