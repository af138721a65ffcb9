/*
 * Parcelable creator that rebuilds a LocationItem from a Parcel and allocates typed arrays of it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationItemCreator implements Parcelable.Creator<LocationItem> {
    
    @Override
    public final LocationItem createFromParcel(Parcel in) {
        return new LocationItem(in);
    }
    
    @Override
    public final LocationItem[] newArray(int size) {
        return new LocationItem[size];
    }
    
}
