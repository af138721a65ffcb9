/*
 * Map item placed at a single point with an icon resource. It styles its marker from the icon,
 * lets the map controller build its overlay, and reports its bounds as a point-type route part.
 * Equality and the hash add the point and the icon to the base class's checks. The Parcel layout
 * is the base fields, then the icon, then the point.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationItem extends AnchoredItemBase {
    
    public LocationItem(GeoPoint cp, int icon) {
        this(cp, icon, false);
    }
    
    private LocationItem(GeoPoint position, int icon, boolean centered) {
        super(true, true);
        this.location = position;
        this.iconId = icon;
    }
    
    @Override
    public final GeoPoint getPoint() {
        return location;
    }
    
    @Override
    public final void applyStyle(MarkerBitmapLoader markerLoader) {
        markerLoader.setIconResource(iconId);
    }
    
    @Override
    public final MapOverlay buildOverlay(MapController mapController) {
        return mapController.createOverlay(this);
    }
    
    private GeoPoint location;
    
    private int iconId;
    
    @Override
    protected final RoutePart createBounds() {
        return new LocationPart(location);
    }
    
    @Override
    public final boolean equals(Object other) {
        boolean rv;
        if (other == this) {
            rv = true;
        } else {
            // The cast below is reached only when the base comparison returned true.
            rv = super.equals(other);
            if (rv) {
                LocationItem otherItem = (LocationItem) other;
                if (!ObjectUtils.nullSafeEquals(location, otherItem.location)) {
                    rv = false;
                } else if (iconId != otherItem.iconId) {
                    rv = false;
                }
            }
        }
        return rv;
    }
    
    @Override
    public final int computeHash() {
        int rv = super.computeHash();
        // Mixes in the same fields that equals compares, using the multiply-by-31 pattern, so
        // equal items hash alike; a null point adds 0.
        rv = 31 * rv + (location == null ? 0 : location.hashCode());
        rv = 31 * rv + iconId;
        return rv;
    }
    
    // Parcelable implementation
    
    public LocationItem(Parcel parcel) {
        super(parcel);
        // Reads in the order writeToParcel writes: base fields, icon, then point.
        iconId = parcel.readInt();
        location = parcel.readParcelable(GeoPoint.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<LocationItem> CREATOR = new LocationItemCreator();
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iconId);
        dest.writeParcelable(location, flags);
    }
    
}
