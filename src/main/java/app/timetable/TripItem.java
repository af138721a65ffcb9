/*
 * A marker item for a trip, placed at the start of the trip's first route component and styled
 * with that route's provider names. When the trip starts with a walk, the walk's path becomes a
 * PathItem child listed before the other children. That path child has no location and is not
 * persistent, so it adds nothing to the trip's bounds and is built into the transient overlay.
 * Parceling writes the fields of the super class, then trip, path item and details, and reads them
 * back in that order.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Implementation of {@link MapItem} used as an overlay for {@link Trip} map
 * display.
 */
public final class TripItem extends PointItem2 implements HasTrip, HasDetails
{
    private Trip trip;
    private PathItem pathItem;
    private transient ArrayList<MapItem> cachedChildren;
    private TransportProvider details;
    public static final Parcelable.Creator<TripItem> CREATOR;
    static { CREATOR = new TripItemCreator(); }

    /**
     * Parcelable implementation.
     *
     * @param parcel the parcel to be read
     */
    public TripItem(Parcel parcel)
    {
        super(parcel);
        // The cached child list is not parceled; it is rebuilt on the first getChildren call.
        this.cachedChildren = null;

        this.trip = parcel.readParcelable(Trip.class.getClassLoader());
        this.pathItem = parcel.readParcelable(PathItem.class.getClassLoader());
        this.details = parcel.readParcelable(TransportProvider.class.getClassLoader());
    }

    /**
     * Constructor.
     *
     * @param trip the trip
     */
    public TripItem(Trip trip)
    {
        this.cachedChildren = null;
        TripComponent component = trip.getComponent(0);
        MapSegment segment = component.getRoute();
        // Only a walking first component contributes a path; otherwise the empty polyline leads to
        // no path item.
        Polyline2 points = component.isWalk() ? segment.getGeoPath() : Polyline2.EMPTY;
        TripComponent route = trip.getFirstRouteComponent();
        // The marker stands at the start of the first route component, which need not be the
        // trip's first component.
        Place2 point = route.getStart().getPoint();
        this.details = route.getRoute().getStyle();
        this.trip = trip;

        // withLocation false keeps the walk out of getBounds, and persistent false moves it into
        // the transient overlay.
        if (points.getPoints().size() > 0)
            this.pathItem = new PathItem(points, segment.getDefaultColor(), false, false);
        else
            this.pathItem = null;

        PointItem2.attachPoint(this, point);
    }

    /** {@inheritDoc} */
    public final void applyStyle(MarkerBitmapLoader icons)
    {
        super.applyStyle(icons);
        List<String> list = details.getProviderNames();

        // Line codes are only set when there is at least one provider name.
        if (list.size() > 0)
            icons.setLineCodes(list);
    }

    /** {@inheritDoc} */
    public final TransportProvider getDetails()
    {
        this.checkInitialized();
        return this.details;
    }

    /** {@inheritDoc} */
    public final Trip getTrip()
    {
        this.checkInitialized();
        return this.trip;
    }

    /** {@inheritDoc} */
    public final boolean equals(Object object)
    {
        if (object == this)
            return true;

        // Beyond super.equals only the trip is compared; path item and details are not.
        if (!super.equals(object))
            return false;

        TripItem item = (TripItem)object;
        return ObjectUtils.nullSafeEquals(trip, item.trip);
    }

    /** {@inheritDoc} */
    public final int computeHash()
    {
        final int prime = 31;
        int result = super.computeHash();
        return prime * result + (this.trip == null ? 0 : this.trip.hashCode());
    }

    /** {@inheritDoc} */
    public final List<? extends MapItem> getChildren()
    {
        // Without a path item the children are those of the super class
        if (this.pathItem == null)
            return super.getChildren();

        // The list is built once with the path item first and then the super class children;
        // children added after that first call are not in it.
        ArrayList<MapItem> result = this.cachedChildren;

        if (result == null) {
            result = new ArrayList<MapItem>();
            result.add(this.pathItem);

            List<? extends MapItem> children = super.getChildren();

            if (children != null)
                result.addAll(children);

            this.cachedChildren = result;
        }

        return result;
    }

    /** {@inheritDoc} */
    public final void writeToParcel(Parcel parcel, int mask)
    {
        // Write order must match the parcel constructor: trip, path item, details.
        super.writeToParcel(parcel, mask);
        parcel.writeParcelable(this.trip, mask);
        parcel.writeParcelable(this.pathItem, mask);
        parcel.writeParcelable(this.details, mask);
    }

    /** {@inheritDoc} */
    public final int describeContents()
    {
        return 0;
    }
}
