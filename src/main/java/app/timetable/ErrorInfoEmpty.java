package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Differs only in isReal(); it writes nothing when parcelled, and its own creator gives back NONE.
 */
final class ErrorInfoEmpty extends ErrorInfo {

    public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
        public ErrorInfo createFromParcel(Parcel in) {
            return NONE;
        }

        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };

    @Override
    public final boolean isReal() {
        return false;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }

}
