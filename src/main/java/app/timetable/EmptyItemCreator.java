package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Creates {@link EmptyItem}s from parcels or arrays thereof.
 */
final class EmptyItemCreator implements Parcelable.Creator
{
    /** {@inheritDoc} */
    public final Object createFromParcel(Parcel parcel)
    {
        // Always returns the shared EMPTY instance, and nothing is read from the parcel.
        return CompositeItem.EMPTY;
    }

    /** {@inheritDoc} */
    public final Object[] newArray(int size)
    {
        // Gives a typed array for Parcel's array reading.
        return new EmptyItem[size];
    }
}
