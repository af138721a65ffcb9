/*
 * Parcelable creator that rebuilds a ReportBundle through its Parcel constructor and allocates
 * typed arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportBundleCreator implements Parcelable.Creator<ReportBundle>
{
    public final ReportBundle createFromParcel(Parcel source)
    {
        return new ReportBundle(source);
    }

    public final ReportBundle[] newArray(int size)
    {
        return new ReportBundle[size];
    }
}
