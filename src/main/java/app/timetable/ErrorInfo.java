/*
 * Parcelable error holder with a public and a technical message, where NONE is a shared empty
 * instance whose isReal returns false.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable, RealObject {

    public static final ErrorInfo NONE = new ErrorInfoEmpty();

    public final String getPublicMessage() {
        return publicMessage;
    }
    private String publicMessage;
    private String technicalMessage;

    public ErrorInfo() {
    }

    @Override
    public boolean isReal() {
        return true;
    }

    // Wird vom Creator aufgerufen
    ErrorInfo(Parcel in) {
        // The strings are read in the order writeToParcel writes them, public message first and
        // technical message second, so both methods must change together.
        publicMessage = in.readString();
        technicalMessage = in.readString();
    }

    // Creator statische Instanz
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new ErrorInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(publicMessage);
        out.writeString(technicalMessage);
    }
}
