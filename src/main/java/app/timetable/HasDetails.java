package app.timetable;

/**
 *
 * A {@link MapItem} that carries transport details.
 */
public interface HasDetails extends MapItem
{
    /**
     * Returns the transport details of this item.
     *
     * @return the details
     */
    TransportProvider getDetails();
}
