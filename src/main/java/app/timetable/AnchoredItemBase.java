package app.timetable;

import android.os.Parcel;

/**
 *
 * A {@link CompositeItem} that has coordinates on the map and can be anchored
 * on its marker at a non-center location.
 */
public abstract class AnchoredItemBase extends CompositeItem implements AnchoredItem
{
    private float anchorU;
    private float anchorV;

    /**
     * Parcelable implementation.
     *
     * @param parcel the parcel to be read
     */
    public AnchoredItemBase(Parcel parcel)
    {
        super(parcel);

        // The superclass fields are read before the anchor, in the same order writeToParcel writes
        // them.
        anchorU = parcel.readFloat();
        anchorV = parcel.readFloat();
    }

    /**
     * Constructor.
     *
     * @param withLocation
     *            whether the item has bounds
     * @param persistent
     *            whether the item builds persistent overlays
     */
    public AnchoredItemBase(boolean withLocation, boolean persistent)
    {
        super(withLocation, persistent);

        // By default the anchor is at the bottom centre: U 0.5 and V 1.
        anchorU = 0.5F;
        anchorV = 1;
    }

    /** Resets the anchor point to the default position. */
    public final void resetAnchor()
    {
        // The anchor is located at the bottom middle of the bitmap
        this.anchorU = 0.5F;
        this.anchorV = 1;
    }

    /** {@inheritDoc} */
    public final float getAnchorU()
    {
        return this.anchorU;
    }

    /** {@inheritDoc} */
    public final float getAnchorV()
    {
        return this.anchorV;
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel parcel, int mask)
    {
        super.writeToParcel(parcel, mask);
        // Written after the superclass data; the parcel constructor must read them in this order.
        parcel.writeFloat(this.anchorU);
        parcel.writeFloat(this.anchorV);
    }

    /** {@inheritDoc} */
    public int describeContents()
    {
        return 0;
    }
}
