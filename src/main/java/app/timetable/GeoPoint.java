/*
 * A latitude/longitude pair in degrees, compared at a resolution of 1e-4 degrees and parcelled as
 * two doubles. EMPTY and orEmpty give callers a non-real sentinel in place of null. The getClass
 * check in equals means a subclass instance never equals a plain GeoPoint.
 */
package app.timetable;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position on the map.
 * GeoPoint is immutable.
 *
 */
public class GeoPoint implements Parcelable, RealObject, GeoPoint2 {

    public static final GeoPoint EMPTY = new EmptyGeoPoint();

    private double lat;
    private double lon;

    public static GeoPoint orEmpty(GeoPoint point) {
        return point == null ? EMPTY : point;
    }

    /**
     * Takes longitude first, then latitude, while parcels and toString put latitude first; swapped
     * arguments silently swap the axes.
     */
    public GeoPoint(double lon, double lat) {
        super();
        this.lon = lon;
        this.lat = lat;
    }

    /*
     * RealObject
     */
    @Override
    public boolean isReal() {
        return true;
    }

    /**
     * A null location leaves both coordinates at 0.0, and the point still reports isReal true,
     * unlike EMPTY.
     */
    public GeoPoint(Location location) {
        super();
        if (location != null) {
            this.lon = location.getLongitude();
            this.lat = location.getLatitude();
        }
    }

    public GeoPoint() {
        this(0d, 0d);
    }

    @Override
    public final double getLatitude() {
        return this.lat;
    }

    @Override
    public final double getLongitude() {
        return this.lon;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(GeoPoint.class.getSimpleName())
                .append("{lat=").append(this.lat)
                .append(" lon=").append(this.lon).append("}")
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            GeoPoint other = (GeoPoint) o;
            // Each coordinate is multiplied by 10000 and truncated toward zero. So 52.51231 and
            // 52.51239 both give 525123 and compare equal, while 52.51245 gives 525124 and does
            // not.
            if ((int) (this.lat * 10000) != (int) (other.lat * 10000))
                return false;
            if ((int) (this.lon * 10000) != (int) (other.lon * 10000))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int temp = 1;
        // Built from the same truncated values as equals, so points that compare equal also hash
        // equal.
        temp = prime * temp + (int) (this.lat * 10000);
        temp = prime * temp + (int) (this.lon * 10000);
        return temp;
    }

    // ********** PARCEL SUPPORT **********
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude before longitude, the order the Parcel constructor reads.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
    }

    public GeoPoint(Parcel source) {
        this.lat = source.readDouble();
        this.lon = source.readDouble();
    }

    public static Parcelable.Creator<GeoPoint> CREATOR = new GeoPointCreator();

}
