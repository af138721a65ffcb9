/*
 * Parcelable creator that rebuilds a ContactPlace through its Parcel constructor and allocates
 * ContactPlace arrays of the requested size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactPlaceCreator implements
        Parcelable.Creator<ContactPlace> {
    
    public final ContactPlace createFromParcel(Parcel source) {

        return new ContactPlace(source);

    }

    public final ContactPlace[] newArray(int size) {

        return new ContactPlace[size];

    }
}
