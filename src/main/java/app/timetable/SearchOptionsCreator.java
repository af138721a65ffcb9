/*
 * Parcelable creator that rebuilds SearchOptions from its packed flag int and allocates typed
 * arrays.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchOptionsCreator implements Parcelable.Creator<SearchOptions>
{
    public final SearchOptions createFromParcel(Parcel source)
    {
        return new SearchOptions(source);
    }

    public final SearchOptions[] newArray(int size)
    {
        return new SearchOptions[size];
    }
}
