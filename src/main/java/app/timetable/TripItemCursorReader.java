/*
 * Reads Segment rows from a cursor and wraps each one in a DepartureNotification rather than an
 * arrival one.
 */
package app.timetable;

public final class TripItemCursorReader extends AbstractCursorReader<Segment> {
    @Override
    public final Class<Segment> getEntityClass() {
        return Segment.class;
    }

    @Override
    public final NotificationItem create(final Segment item) {
        return new DepartureNotification(item);
    }
}
