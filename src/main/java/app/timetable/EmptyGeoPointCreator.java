/*
 * Returns the GeoPoint.EMPTY singleton without reading the parcel, which matches EmptyGeoPoint
 * writing nothing.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyGeoPointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return GeoPoint.EMPTY;
    }

    @Override
    public final Object[] newArray(int i) {
        return new GeoPoint[i];
    }
}
