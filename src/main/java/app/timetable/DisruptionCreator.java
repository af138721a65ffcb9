/*
 * Parcelable creator that rebuilds a Disruption from a parcel and allocates Disruption arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DisruptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Disruption(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Disruption[i];
    }
}
