/*
 * The shared empty place: a Place2 with empty id, name and region, no position and type id -1,
 * which reports itself as not real. Equality is by identity and nothing is written to a parcel, so
 * EmptyPlaceCreator returns the single Place2.EMPTY_PLACE instead of reading anything back.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyPlace extends Place2
{
    public final static Parcelable.Creator<EmptyPlace> CREATOR = new EmptyPlaceCreator();


    EmptyPlace()
    {
        super("", "", "", null);
    }

    @Override
    public final boolean isReal()
    {
        return false;
    }

    @Override
    public final int getTypeId()
    {
        return -1;
    }

    // PARCELABLE
    //--------------------------------------------------------------------------

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final boolean equals(Object obj)
    {
        return obj == this;
    }

    @Override
    public final int hashCode()
    {
        return 0;
    }

    @Override
    @SuppressWarnings("all")
    public final void writeToParcel(Parcel out, int flags) {}
}
