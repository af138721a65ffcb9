/*
 * Parcelable creator that rebuilds a base Report from a parcel and allocates Report arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportCreator implements Parcelable.Creator<Report>
{
    public final Report createFromParcel(Parcel source)
    {
        return new Report(source);
    }

    public final Report[] newArray(int size)
    {
        return new Report[size];
    }
}
