/*
 * Parcelable creator that rebuilds an AddressLocation through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressLocationCreator implements Parcelable.Creator<AddressLocation>
{
    public final AddressLocation createFromParcel(Parcel source)
    {
        return new AddressLocation(source);
    }

    public final AddressLocation[] newArray(int size)
    {
        return new AddressLocation[size];
    }
}
