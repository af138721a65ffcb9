/*
 * Parcelable piece of a route, either an area box or a single point, that can merge with another
 * piece.
 */
package app.timetable;

import android.os.Parcelable;

public interface RoutePart extends Parcelable {
    
    int getRank();
    
    boolean isConnection();
    
    BoundingBox getConnection();
    
    GeoPoint getLocation();
    
    float getWeight();
    
    RoutePart combine(RoutePart other);
    
}
