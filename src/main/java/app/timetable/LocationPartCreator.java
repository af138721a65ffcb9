/*
 * Parcelable creator that rebuilds a LocationPart from a Parcel and allocates typed arrays of it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationPartCreator implements Parcelable.Creator<LocationPart> {
    
    @Override
    public final LocationPart createFromParcel(Parcel in) {
        return new LocationPart(in);
    }
    
    @Override
    public final LocationPart[] newArray(int size) {
        return new LocationPart[size];
    }
    
}
