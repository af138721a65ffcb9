package app.timetable;

/**
 *
 * A {@link MapItem} that has coordinates on the map.
 */
public interface PointItem extends MapItem
{
    /**
     * Returns the point coordinates of this item.
     *
     * @return the coordinates
     */
    GeoPoint getPoint();
}
