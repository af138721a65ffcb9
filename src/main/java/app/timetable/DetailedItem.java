package app.timetable;

/**
 *
 * A map marker with labels representing a place.
 */
public interface DetailedItem extends AnchoredItem, NamedItem
{
    /**
     * Returns the place of this item.
     *
     * @return the place
     */
    Place2 getStop();
}
