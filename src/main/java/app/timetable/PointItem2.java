/*
 * Wraps a Place2 as a map item: title, subtitle, position, bounds, marker style and overlay all
 * come from the place. attachPoint sets the place and the initialized flag, and every accessor
 * calls checkInitialized first. The protected no-arg constructor therefore leaves an item that
 * throws until attachPoint runs. Parcels hold the base fields followed by the place.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class PointItem2 extends AnchoredItemBase implements DetailedItem {
    private static final String TAG = PointItem2.class.getSimpleName();

    public static final Parcelable.Creator<PointItem2> CREATOR = new PointItemCreator();

    /**
     * Set only by attachPoint, so true means a non-null point is present.
     */
    private transient boolean initialized = false;
    private Place2 point;

    /**
     * Subclasses must call attachPoint before any accessor, or IllegalStateException follows.
     */
    protected PointItem2() {
        super(true, true);
    }

    /**
     * Null is rejected before anything changes, so a failed call leaves the item unattached.
     */
    protected static void attachPoint(PointItem2 item, Place2 point) {
        if (point == null) throw new NullPointerException();
        item.point = point;
        item.initialized = true;
    }

    protected final void checkInitialized() {
        if (!this.initialized) throw new IllegalStateException();
    }

    public PointItem2(Parcel parcel) {
        super(parcel);
        // Read after super(parcel), matching the order writeToParcel uses.
        Place2 point = parcel.readParcelable(Place2.class.getClassLoader());
        attachPoint(this, point);
    }

    public PointItem2(Place2 place, boolean persistent, boolean withLocation) {
        super(persistent, withLocation);
        attachPoint(this, place);
    }

    public PointItem2(Place2 place) {
        this(place, true, true);
    }

    @Override
    public final String getTitle() {
        checkInitialized();
        return this.point.getShortName();
    }

    @Override
    public final String getSubtitle() {
        checkInitialized();
        return this.point.getRegionName();
    }

    @Override
    public final GeoPoint getPoint() {
        checkInitialized();
        return this.point.getGeoPosition();
    }

    @Override
    public void applyStyle(MarkerBitmapLoader loader) {
        checkInitialized();
        loader.setPoint(this.point);
    }

    @Override
    public final Place2 getStop() {
        checkInitialized();
        return this.point;
    }

    @Override
    protected final RoutePart createBounds() {
        checkInitialized();
        return new LocationPart(this.point.getGeoPosition());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        checkInitialized();
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.point, flags);
    }

    @Override
    public final MapOverlay buildOverlay(MapController controller) {
        checkInitialized();
        return controller.createOverlay(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-circuits; otherwise base equality must hold first, then the attached
        // state must agree.
        boolean equals = obj == this;
        if (!equals) {
            equals = super.equals(obj);
            if (equals) {
                PointItem2 that = (PointItem2) obj;
		
                // both items must agree on whether a point has been attached
                equals = this.initialized == that.initialized;
		
                // Points are compared only when both items are attached.
                if (equals && this.initialized) {
                    equals = ObjectUtils.nullSafeEquals(this.point, that.point);
                }
            }
        }
        return equals;
    }

    @Override
    public int computeHash() {
        // Unlike equals, this throws on an unattached item; with a base hash of 7 and a point hash
        // of 3 the result is 220.
        checkInitialized();
        int hash = super.computeHash();

        hash = hash * 31 + this.point.hashCode();
        return hash;
    }

    @Override
    protected final void appendDescription(StringBuilder sb) {
        super.appendDescription(sb);
        // There is no initialized check here, so an unattached item prints point=null.
        sb.append(" point=").append(this.point);
    }
}
