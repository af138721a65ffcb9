package app.timetable;

import com.google.android.gms.maps.model.LatLng;

/**
 *
 * Converts from the Google Maps Points to our Points and vice versa.
 */
public final class PointConverter
{
    /**
     * Converts from a Google Maps Point to a our point.
     *
     * @param point the Google point
     * @return our point
     */
    public static GeoPoint toGeoPoint(LatLng point)
    {
        // GeoPoint takes longitude first, the reverse of LatLng's latitude-first order.
        return new GeoPoint(point.longitude, point.latitude);
    }

    /**
     * Converts from our point to a Google Maps Point.
     *
     * @param point our point
     * @return the Google Maps Point
     */
    public static LatLng toLatLng(GeoPoint2 point)
    {
        // Mirrors toGeoPoint: latitude and longitude are read back in LatLng's order.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
