/*
 * Parcelable creator that rebuilds a Stop through its Parcel constructor and allocates Stop arrays
 * of the given size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class StopCreator implements Parcelable.Creator<Stop> {

    @Override
    public final Stop createFromParcel(Parcel source) {
        return new Stop(source);
    }

    @Override
    public final Stop[] newArray(int size) {
        return new Stop[size];
    }
}
