/*
 * Parcelable creator that rebuilds a Place through its Parcel constructor and allocates Place
 * arrays of the given size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceCreator implements Parcelable.Creator<Place> {
    
    public final Place createFromParcel(Parcel source) {

        return new Place(source);

    }

    public final Place[] newArray(int size) {

        return new Place[size];

    }
    
}
