package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Creates {@link PathItem}s from parcels or arrays thereof.
 */
final class PathItemCreator implements Parcelable.Creator
{
    /** {@inheritDoc} */
    public final Object createFromParcel(Parcel parcel)
    {
        // Reads through the PathItem parcel constructor.
        return new PathItem(parcel);
    }

    /** {@inheritDoc} */
    public final Object[] newArray(int size)
    {
        // Gives a typed array for Parcel's array reading.
        return new PathItem[size];
    }
}
