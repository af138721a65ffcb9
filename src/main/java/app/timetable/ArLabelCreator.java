/*
 * Rebuilds ArLabel objects from a parcel through its parcel constructor and allocates typed
 * ArLabel arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ArLabelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ArLabel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ArLabel[size];
    }
}
