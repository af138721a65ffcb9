/*
 * Parcelable creator that rebuilds a ConnectionPart from a Parcel and allocates typed arrays of
 * it.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectionPartCreator implements Parcelable.Creator<ConnectionPart> {
    
    @Override
    public final ConnectionPart createFromParcel(Parcel in) {
        return new ConnectionPart(in);
    }
    
    @Override
    public final ConnectionPart[] newArray(int size) {
        return new ConnectionPart[size];
    }
    
}
