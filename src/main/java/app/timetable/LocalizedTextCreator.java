/*
 * Parcelable creator that rebuilds LocalizedText from a parcelled string array and allocates
 * LocalizedText arrays of the given size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalizedTextCreator implements Parcelable.Creator<LocalizedText> {

    public final LocalizedText createFromParcel(Parcel source) {

        return new LocalizedText(source);

    }

    public final LocalizedText[] newArray(int size) {

        return new LocalizedText[size];

    }

}
