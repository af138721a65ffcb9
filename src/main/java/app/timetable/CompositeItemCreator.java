package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Creates {@link CompositeItem}s from parcels or arrays thereof.
 */
final class CompositeItemCreator implements Parcelable.Creator
{
    /** {@inheritDoc} */
    public final Object createFromParcel(Parcel parcel)
    {
        // Reads a plain CompositeItem; subclasses need their own creators.
        return new CompositeItem(parcel);
    }

    /** {@inheritDoc} */
    public final Object[] newArray(int size)
    {
        // Gives a typed array for Parcel's array reading.
        return new CompositeItem[size];
    }
}
