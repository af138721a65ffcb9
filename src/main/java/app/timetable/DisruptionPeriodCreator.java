/*
 * Parcelable creator that rebuilds a DisruptionPeriod from a parcel and allocates DisruptionPeriod
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class DisruptionPeriodCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DisruptionPeriod(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DisruptionPeriod[i];
    }
}
