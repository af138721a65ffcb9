/*
 * Route part covering an area. It wraps a non-null bounding box with a rank and grows that box
 * when combined with another part, whether that part is a box or a point. It has zero weight and
 * no single location, and it goes through a Parcel as the box followed by the rank.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionPart implements RoutePart {
    
    private final BoundingBox connection;
    
    private int rank;
    
    ConnectionPart(BoundingBox location) {
        this(location, 0);
    }
    
    public ConnectionPart(BoundingBox location, int rank) {
        // A null box is rejected here so that getConnection and combine can rely on it.
        if (location == null) {
            throw new NullPointerException();
        } else {
            this.connection = location;
            this.rank = rank;
        }
    }
    
    @Override
    public boolean isConnection() {
        return true;
    }
    
    @Override
    public BoundingBox getConnection() {
        return connection;
    }
    
    @Override
    public float getWeight() {
        return 0;
    }
    
    @Override
    public int getRank() {
        return rank;
    }
    
    @Override
    public GeoPoint getLocation() {
        // An area part has no single point; callers check isConnection first.
        throw new IllegalStateException();
    }
    
    @Override
    public RoutePart combine(RoutePart other) {
        final ConnectionPart part;
        if (other.isConnection()) {
            // The result keeps this part's rank, whatever the rank of the other part.
            part = new ConnectionPart(connection.includeBox(other.getConnection()), rank);
        } else {
            part = new ConnectionPart(connection.includePoint(other.getLocation()), rank);
        }
        return part;
    }
    
    // Parcelable implementation
    
    public ConnectionPart(Parcel in) {
        // Fields are read in the order writeToParcel writes them: box, then rank.
        connection = in.readParcelable(BoundingBox.class.getClassLoader());
        rank = in.readInt();
    }
    
    public static final Parcelable.Creator<ConnectionPart> CREATOR = new ConnectionPartCreator();
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(connection, flags);
        dest.writeInt(rank);
    }
    
}
