/*
 * Contract for mapping the current cursor row to a notification item.
 */
package app.timetable;

import android.database.Cursor;

public interface CursorReader {
    public NotificationItem read(Cursor cursor);
}
