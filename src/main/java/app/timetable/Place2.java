/*
 * Abstract base for a named place, holding an id, name, region, optional geographic position and a
 * type id supplied by the subclass. Getters turn a null name or region into an empty string and a
 * null position into GeoPoint.EMPTY, and the has-methods report whether the raw value was set. The
 * full name joins name and region and drives the display hash, toString and isReal. equals and
 * hashCode use id, type id, name and region but not position. EMPTY_PLACE is the shared not-real
 * instance, and parcelling writes the four stored fields in a fixed order that the Parcel
 * constructor reads back.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class Place2 implements Parcelable, RealObject, GeoPoint2
{
    public final static List<String> DEFAULT_TYPES = ListUtil.listOf(new String[]{"default"});
    public final static EmptyPlace EMPTY_PLACE = new EmptyPlace();

    /**
     * Set by calling the abstract getTypeId while Place2 is being constructed, before subclass
     * fields exist, so overrides should return a constant.
     */
    private final int type = getTypeId();

    private String pointId;
    private String name;
    private String region;

    /**
     * Null bedeutet, dass keine Koordinaten bekannt sind.
     */
    private GeoPoint geoPosition;

    /**
     * Leerer Punkt
     */
    @SuppressWarnings("all")
    public Place2()
    {
    }

    /**
     * Unmarshalling-Konstruktor
     */
    @SuppressWarnings("all")
    public Place2(Parcel aParcel)
    {
        pointId     = aParcel.readString();
        name        = aParcel.readString();
        region      = aParcel.readString();
        // Reads in the same order writeToParcel writes, id, name, region, position; changing one
        // side without the other breaks unparcelling.
        geoPosition = aParcel.readParcelable(GeoPoint.class.getClassLoader());
    }

    @SuppressWarnings("all")
    public Place2(String aId, String aTitle, String aRegion, GeoPoint aGeoPosition)
    {
        pointId         = aId;
        name            = aTitle;
        region          = aRegion;
        geoPosition     = aGeoPosition;
    }

    /**
     * Equal full names give equal display hashes even when the ids differ.
     */
    public final int getDisplayHash()
    {
        return getFullName().hashCode();
    }

    public final String getPointId()
    {
        return pointId;
    }

    public final boolean hasPointId()
    {
        // False for both a null id and an empty id.
        return pointId != null && pointId.length() > 0;
    }

    public abstract int getTypeId();

    public int getDomainId()
    {
        return -1;
    }

    public int getProductCode()
    {
        return -1;
    }

    public final GeoPoint getGeoPosition()
    {
        return geoPosition == null ? GeoPoint.EMPTY : geoPosition;
    }

    public final boolean hasGeoPosition()
    {
        return geoPosition != null;
    }

    @Override
    public final double getLatitude()
    {
        return getGeoPosition().getLatitude();
    }

    @Override
    public final double getLongitude()
    {
        return getGeoPosition().getLongitude();
    }

    public List<String> getDefaultTags()
    {
        return DEFAULT_TYPES;
    }

    public Station getStation()
    {
        return Station.unknownStation;
    }

    /** Kurzer Name, ohne Regionsangabe */
    public String getShortName()
    {
        return getName();
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public final boolean hasName()
    {
        return name != null;
    }

    public final String getRegion()
    {
        return region == null ? "" : region;
    }

    public final String getRegionName()
    {
        return getRegion();
    }

    public final boolean hasRegion()
    {
        // Unlike hasName, which is true for any non-null name, this delegates to
        // CharSequenceUtil.hasText on the raw region.
        return CharSequenceUtil.hasText(region);
    }

    public String getFullName()
    {
        // For example, name "Main St" with region "Springfield" gives "Main St, Springfield"; when
        // hasText rejects the region, only the name is returned.
        return CharSequenceUtil.hasText(getRegion()) ? getName() + ", " + getRegion() : getName();
    }

    public final Product getProduct()
    {
        return ProductRegistry.getInstance().findProduct(getDomainId(), getProductCode());
    }


    public boolean isInteractive()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" + getFullName() + "}";
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        Place2 otherLocation = (Place2)o;

        // Position is not compared, so two places that differ only in coordinates are equal.
        return ObjectUtils.nullSafeEquals(pointId, otherLocation.pointId) &&
               getTypeId() == otherLocation.getTypeId()                   &&
               ObjectUtils.nullSafeEquals(name, otherLocation.name)       &&
               ObjectUtils.nullSafeEquals(region, otherLocation.region);
    }

    @Override
    public int hashCode()
    {
        // Combines, 31-based, the same four values that equals compares, counting nulls as 0.
        int result = 31 + (pointId == null ? 0 : pointId.hashCode());
        result = 31 * result + getTypeId();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (region == null ? 0 : region.hashCode());
        return result;
    }

    @Override
    public boolean isReal()
    {
        // Whether a place is real depends only on its full name, so id and position do not count.
        return CharSequenceUtil.isEmpty(getFullName()) == false;
    }

    // PARCEL
    //--------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(pointId);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeParcelable(geoPosition, flags);
    }
}
