/*
 * A leaf map item for a colored polyline that holds a path, a color and a width. Its bounds come
 * from the path points, and its own overlay is made by the controller. Equality and hash extend
 * those of CompositeItem with color, width and route. Parceling writes the CompositeItem fields
 * first, then route, color and width, and the parcel constructor must read them in that same
 * order.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * Implementation of {@link ColoredPath}.
 */
public class PathItem extends CompositeItem implements ColoredPath
{
    private final Polyline2 route;
    private final int color;
    private final int width;
    public static final Parcelable.Creator<PathItem> CREATOR;
    static { CREATOR = new PathItemCreator(); }

    /**
     * Constructor.
     *
     * @param route the path
     * @param color the color
     */
    public PathItem(Polyline2 route, int color)
    {
        this(route, color, true, true);
    }

    /**
     * Constructor.
     *
     * @param route the path
     * @param color the color
     * @param withLocation whether the item has bounds
     * @param persistent whether the item builds persistent overlays
     */
    public PathItem(Polyline2 route, int color, boolean withLocation, boolean persistent)
    {
        super(withLocation, persistent);

        this.route = route;
        this.color = color;
        // Every constructed instance gets width 15; only a parceled item can carry another width.
        this.width = 15;
    }

    /** {@inheritDoc} */
    public final Polyline2 getPath()
    {
        return this.route;
    }

    /** {@inheritDoc} */
    public final int getColor()
    {
        return this.color;
    }

    /** {@inheritDoc} */
    public final int getWidth()
    {
        return this.width;
    }

    /** {@inheritDoc} */
    protected final RoutePart createBounds()
    {
        Polyline2 path = this.route;

        if (path != null) {
            List<GeoPoint> points = path.getPoints();

            // An empty or missing path gives null, so CompositeItem.getBounds uses only the
            // children's bounds; otherwise the box around all points is wrapped in a
            // ConnectionPart with 50.
            if (points.size() != 0)
                return new ConnectionPart(BoundingBox.fromCollection(points), 50);
        }

        return null;
    }

    /** {@inheritDoc} */
    public final MapOverlay buildOverlay(MapController controller)
    {
        // CompositeItem.buildPersistentOverlay calls this and appends its result after the
        // persistent children's overlays when there are any.
        return controller.createOverlay(this);
    }

    /** {@inheritDoc} */
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }

        // super.equals has already required the same runtime class, so the cast below cannot fail.
        if (!super.equals(other))
            return false;

        PathItem casted = (PathItem)other;

        if (casted.color != this.color)
            return false;

        if (casted.width != this.width)
            return false;

        return ObjectUtils.nullSafeEquals(this.route, casted.route);
    }

    /** {@inheritDoc} */
    public final int computeHash()
    {
        final int prime = 31;
        // CompositeItem caches the hash on first use, which is why color, width and route are
        // final.
        int result = super.computeHash();
        result = prime * result + this.color;
        result = prime * result + this.width;
        result = prime * result + (this.route == null ? 0 : this.route.hashCode());
        return result;
    }

    /** Parcelable implementation.*/
    public PathItem(Parcel source)
    {
        super(source);

        // Read order mirrors writeToParcel: route, color, width.
        this.route = source.readParcelable(Polyline2.class.getClassLoader());
        this.color = source.readInt();
        this.width = source.readInt();
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel destination, int flags)
    {
        super.writeToParcel(destination, flags);
        destination.writeParcelable(this.route, flags);
        destination.writeInt(this.color);
        destination.writeInt(this.width);
    }

    /** {@inheritDoc} */
    public int describeContents()
    {
        return 0;
    }

}
