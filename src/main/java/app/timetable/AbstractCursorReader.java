/*
 * Turns one database cursor row into a notification: the JSON text in its "data" column is
 * deserialized to the subclass's entity class, and the subclass wraps that entity in a
 * NotificationItem.
 */
package app.timetable;

import android.database.Cursor;

public abstract class AbstractCursorReader<T> implements CursorReader {
    static final String LOG_TAG = AbstractCursorReader.class.getSimpleName();

    @Override
    public final NotificationItem read(Cursor cursor) {
        final String serial = cursor.getString(cursor.getColumnIndex("data"));
        return create(JsonMapper.getSerializer().fromJson(serial, getEntityClass()));
    }

    public abstract Class<T> getEntityClass();

    public abstract NotificationItem create(T item);
}
