package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * A blank implementation of {@link CompositeItem} with no location and no
 * children.
 */
public final class EmptyItem extends CompositeItem
{
    /** Parcelable implementation.*/
    public static final Parcelable.Creator<EmptyItem> CREATOR = new EmptyItemCreator();

    /** Constructor. */
    EmptyItem()
    {
        // The empty item has no location, so getBounds returns null, and it builds no persistent
        // overlays.
        super(false, false);
    }

    /** {@inheritDoc} */
    public final boolean equals(Object object)
    {
        if (object == this)
            return true;

        // Only the same instance counts as equal.
        return false;
    }

    /** {@inheritDoc} */
    public final int computeHash()
    {
        // The hash is always 0, so the cache check in hashCode computes it again on every call.
        return 0;
    }

    /** {@inheritDoc} */
    public final void writeToParcel(Parcel parcel, int mask)
    {}

    /** {@inheritDoc} */
    public final boolean isPersistent()
    {
        return false;
    }

    /** {@inheritDoc} */
    public final int describeContents()
    {
        return 0;
    }

}
