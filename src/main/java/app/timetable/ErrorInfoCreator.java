/*
 * Untyped Parcelable creator that rebuilds an ErrorInfo from a parcel and makes ErrorInfo arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ErrorInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ErrorInfo[size];
    }

}
