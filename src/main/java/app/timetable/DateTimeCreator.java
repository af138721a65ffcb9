/*
 * Parcelable creator that rebuilds a DateTime through its protected Parcel constructor and
 * allocates DateTime arrays of the given size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DateTimeCreator implements Parcelable.Creator<DateTime> {

    @Override
    public final DateTime createFromParcel(Parcel source) {
        return new DateTime(source);
    }

    @Override
    public final DateTime[] newArray(int size) {
        return new DateTime[size];
    }
}
