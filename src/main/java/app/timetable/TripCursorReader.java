/*
 * Reads Segment rows from a cursor and wraps each one in an ArrivalNotification.
 */
package app.timetable;

public final class TripCursorReader extends AbstractCursorReader<Segment> {
    public final Class<Segment> getEntityClass() {
        return Segment.class;
    }

    public final NotificationItem create(Segment item) {
        return new ArrivalNotification(item);
    }
}
