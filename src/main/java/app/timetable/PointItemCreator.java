/*
 * Restores PointItem2 objects through the parcel constructor, which re-attaches the place, and
 * allocates typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class PointItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PointItem2(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PointItem2[size];
    }
}
