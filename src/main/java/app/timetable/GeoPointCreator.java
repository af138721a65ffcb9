/*
 * Parcelable creator that rebuilds a GeoPoint from a parcel and allocates GeoPoint arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class GeoPointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GeoPoint(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GeoPoint[i];
    }
}
