package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Creates {@link TripItem}s from parcels or arrays thereof.
 */
final class TripItemCreator implements Parcelable.Creator
{
    /** {@inheritDoc} */
    public final Object createFromParcel(Parcel parcel)
    {
        return new TripItem(parcel);
    }

    /** {@inheritDoc} */
    public final Object[] newArray(int size)
    {
        return new TripItem[size];
    }
}
