/*
 * Parcelable creator that rebuilds an OfflineMapFile from a parcel and allocates OfflineMapFile
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class OfflineMapFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new OfflineMapFile(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new OfflineMapFile[i];
    }
}
