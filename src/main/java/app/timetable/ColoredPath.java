package app.timetable;

/**
 *
 * A {@link MapItem} drawn as a colored path on the map.
 */
public interface ColoredPath extends MapItem
{
    /**
     * Returns the path geometry on the map.
     *
     * @return the path representing the model object
     */
    Polyline2 getPath();

    /**
     * Returns the color of the path.
     *
     * @return the color
     */
    int getColor();

    /**
     * Returns the line width of the path.
     *
     * @return the line width
     */
    int getWidth();
}
