/*
 * Cursor reader that deserializes StationEvent rows and wraps each one in a
 * StationEventNotification.
 */
package app.timetable;

public final class StationEventCursorReader extends AbstractCursorReader<StationEvent> {
    @Override
    public final Class<StationEvent> getEntityClass() {
        return StationEvent.class;
    }

    @Override
    public final NotificationItem create(StationEvent item) {
        return new StationEventNotification(item);
    }
}
