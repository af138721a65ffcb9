/*
 * Route part for a single non-null point, with weight 15 and rank 0. Combined with an area part,
 * it hands the work to that part; combined with another point, it yields an area part that spans
 * both points.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationPart implements RoutePart {
    
    private final GeoPoint location;
    
    private float weight;
    
    public LocationPart(GeoPoint location) {
        if (location == null) {
            throw new NullPointerException();
        } else {
            this.location = location;
            // Every new point starts with weight 15; only the Parcel constructor can set another
            // value.
            weight = 15;
        }
    }
    
    @Override
    public GeoPoint getLocation() {
        return location;
    }
    
    @Override
    public boolean isConnection() {
        return false;
    }
    
    @Override
    public float getWeight() {
        return weight;
    }
    
    @Override
    public BoundingBox getConnection() {
        // A point part has no box; callers check isConnection first.
        throw new IllegalStateException();
    }
    
    @Override
    public int getRank() {
        return 0;
    }
    
    @Override
    public RoutePart combine(RoutePart other) {
        RoutePart box;
        if (other.isConnection()) {
            // Delegating lets the area part grow its own box and keep its own rank.
            box = other.combine(this);
        } else {
            GeoPoint l1 = other.getLocation();
            // Two points give a box over both of them, with the default rank 0.
            box = new ConnectionPart(BoundingBox.fromPoints(new GeoPoint2[] { l1, location }));
        }
        return box;
    }
    
    // Parcelable implementation
    
    public LocationPart(Parcel in) {
        location = in.readParcelable(GeoPoint.class.getClassLoader());
        weight = in.readFloat();
    }
    
    public static final Parcelable.Creator<LocationPart> CREATOR = new LocationPartCreator();
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeFloat(weight);
    }
    
}
