/*
 * A concrete Place2 for address locations with type id 2. It adds no fields of its own, so
 * construction and parcelling are handed entirely to Place2, and CREATOR rebuilds instances
 * through the protected Parcel constructor.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class AddressLocation extends Place2
{
    public final static Parcelable.Creator<AddressLocation> CREATOR = new AddressLocationCreator();


    public AddressLocation()
    {
        this(null, null, null, null);
    }

    public AddressLocation(String aPointId, String aName, String aRegion, GeoPoint aGeoPos)
    {
        super(aPointId, aName, aRegion, aGeoPos);
    }

    @Override
    public final int getTypeId()
    {
        // Read while Place2 is being constructed, to set its type field, and again by Place2's
        // equals and hashCode.
        return 2;
    }

    //--------------------------------------------------------------------------

    protected AddressLocation(Parcel in) {
        super(in);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }
}
