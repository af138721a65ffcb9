/*
 * Parcelable creator that rebuilds a Journey2 from a parcel and allocates Journey2 arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class JourneyCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Journey2(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Journey2[i];
    }
}
