package app.timetable;

/**
 *
 * Wrapper for Google Maps markers, polylines, ...
 */
public abstract class MapOverlay
{
    /**
     * Stays null until a subclass or caller sets it.
     */
    private MapItem item = null;

    /**
     * Removes the marker from the map model.
     */
    public abstract void remove();

    /**
     * Applies an update to the internal item representation and then updates
     * the overlay accordingly.
     *
     * @param item the item representing the new map model state
     */
    public void update(MapItem item)
    {
        // Subclasses override this to move their map object and then call super so the item is
        // stored.
        setItem(item);
    }

    /**
     * Sets the internal item representation.
     *
     * @param item the item
     */
    public void setItem(MapItem item)
    {
        this.item = item;
    }

    /**
     * Returns the internal item representation.
     *
     * @return the item
     */
    public MapItem getItem()
    {
        return this.item;
    }

    /**
     * Updates the overlay to reflect the selected status, e.g. highlight the
     * marker.
     *
     * @param selected {@code true} for selected state, {@code false} otherwise
     */
    public abstract void setSelected(boolean selected);
}
