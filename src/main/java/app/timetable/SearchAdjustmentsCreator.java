/*
 * Parcelable creator that rebuilds AdjustmentValues from the parcelled map and allocates
 * AdjustmentValues arrays of the given size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchAdjustmentsCreator implements
        Parcelable.Creator<AdjustmentValues> {

    public final AdjustmentValues createFromParcel(Parcel source) {
        return new AdjustmentValues(source);
    }

    public final AdjustmentValues[] newArray(int size) {
        return new AdjustmentValues[size];
    }
}
