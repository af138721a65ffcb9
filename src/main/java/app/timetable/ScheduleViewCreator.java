/*
 * Parcelable creator that rebuilds a ScheduleView from a parcel and allocates typed arrays of the
 * requested size.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleViewCreator implements Parcelable.Creator<ScheduleView>
{
    public final ScheduleView createFromParcel(Parcel in)
    {
        return new ScheduleView(in);
    }

    public final ScheduleView[] newArray(int size)
    {
        return new ScheduleView[size];
    }
}
