/*
 * Parcelable creator that rebuilds a FootRoute from a parcel and allocates FootRoute arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class FootRouteCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FootRoute(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FootRoute[i];
    }
}
