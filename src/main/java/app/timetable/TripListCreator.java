/*
 * Parcelable creator that rebuilds a TripList through its Parcel constructor and allocates typed
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class TripListCreator implements Parcelable.Creator<TripList>
{
    public final TripList createFromParcel(Parcel source)
    {
        return new TripList(source);
    }

    public final TripList[] newArray(int size)
    {
        return new TripList[size];
    }

}
