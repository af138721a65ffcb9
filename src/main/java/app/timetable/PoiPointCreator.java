/*
 * Parcelable creator that rebuilds a PoiPoint from a parcel and allocates PoiPoint arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiPointCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PoiPoint(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PoiPoint[i];
    }
}
