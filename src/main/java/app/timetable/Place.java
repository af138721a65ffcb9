/*
 * Parcelable place with a fixed type id, built empty, from its fields, or from a parcel that
 * Place2 reads.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Place subtype with type id 1: a point given by id, name, region and position.
 */
public class Place extends Place2
{
    public final static Parcelable.Creator<Place> CREATOR = new PlaceCreator();

    public Place()
    {
        // The empty place has every field null.
        this(null, null, null, null);
    }

    public Place(String aPointId, String aName, String aRegion, GeoPoint aGeoPos)
    {
        super(aPointId, aName, aRegion, aGeoPos);
    }

    protected Place(Parcel in)
    {
        super(in);
    }

    @Override
    public int getTypeId()
    {
        return 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getContactName()
    {
        // A place keeps no contact name and answers with an empty string.
        return "";
    }
}
