package app.timetable;

/**
 *
 * A {@link MapItem} that represents an entire trip.
 */
public interface HasTrip extends MapItem
{
    /**
     * Returns the trip to be drawn.
     *
     * @return the trip
     */
    Trip getTrip();
}
