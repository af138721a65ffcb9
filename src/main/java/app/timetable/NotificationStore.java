/*
 * Keeps scheduled notifications in the "notification" table of the database provided by SqlDao and
 * turns rows back into NotificationItem objects. The instance is created on first use and
 * registers one CursorReader per notification type; every read goes through readNotification,
 * which chooses the reader by the row's "type" column. insert, delete, deleteOld and the two
 * queries catch every exception, so failures turn into no row, 0, null or an empty list.
 */
package app.timetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class NotificationStore extends SqlDao
{
  private static final String HASH_CODE = "hash_code";
  private static final String POINT_ID = "point_id";
  private static final String NOTIFICATION_DELAY = "notification_delay";
  private static final String TIME = "time";
  private static final String DATA = "data";
  private static final String TYPE = "type";

  private static NotificationStore instance;
  private final SparseArray<CursorReader> handlers = new SparseArray<CursorReader>();

  static
  {
    (new String[1])[0] = "hash_code";
  }

  /**
   * Lazily created on the first call and shared by later callers.
   */
  public static NotificationStore getInstance()
  {
    if(instance == null)
      instance = new NotificationStore();
    return instance;
  }

  private NotificationStore() {
    // readers keyed by the notification type stored in the "type" column
    handlers.put(2, new StationEventCursorReader());
    handlers.put(4, new TripCursorReader());
    handlers.put(8, new TripItemCursorReader());
  }

  /**
   * An unregistered type gives a null reader from the SparseArray, and the exception that follows
   * is caught by the calling method.
   */
  private NotificationItem readNotification(Cursor cursor)
  {
    int pos = cursor.getColumnIndex(TYPE);
    int type = cursor.getInt(pos);
    return this.handlers.get(type).read(cursor);
  }

  /**
   * Field to column mapping: tag to data, id to notification_delay, when to time, notification id
   * to hash_code, point id to point_id, type to type. Readers must use the same mapping.
   */
  public final void insert(NotificationItem notificationItem)
  {
    ContentValues contentValues = new ContentValues();
    contentValues.put(DATA, notificationItem.getTag());
    contentValues.put(NOTIFICATION_DELAY, notificationItem.getId());
    contentValues.put(TIME, notificationItem.getWhen());
    contentValues.put(HASH_CODE, notificationItem.getNotificationId());
    contentValues.put(POINT_ID, notificationItem.getPointId());
    contentValues.put(TYPE, notificationItem.getType());
    // Insert errors are swallowed, so a failed insert is silent.
    try {
      this.getDatabase(true).insert("notification", null, contentValues);
    }
    catch(Exception e)
    {
    }
  }

  public final int delete(NotificationItem item) {
    int deleted = 0;
    try {
      // Removes every row whose hash_code equals the item's notification id; returns the row
      // count, or 0 on failure.
      deleted = this.getDatabase(true).delete("notification", "hash_code = "+item.getNotificationId(), null);
    }
    catch(Exception e)
    {
    }
    return deleted;
  }

  public final List<NotificationItem> getAll() {
    Cursor cursor = null;
    List<NotificationItem> items = new ArrayList<NotificationItem>();

    try
    {
      // Rows come back grouped by point_id and, within a point, by time.
      cursor = this.getDatabase(false).query("notification", null, null, null, null, null, "point_id, time");

      // An exception partway through ends the loop, and the items read so far are still returned.
      while(cursor.moveToNext()) {
        NotificationItem notification = readNotification(cursor);
        if(notification != null)
          items.add(notification);
      }
    }
    catch(Exception e)
    {

    }
    finally
    {
      closeCursor(cursor);
    }

    return items;
  }

  /**
   * Drops notifications whose time lies before the current server time and returns how many went.
   */
  public final int deleteOld()
  {
    int deleted = 0;

    try
    {
      long time = Clock.getInstance().getCurrentServerTime();
      deleted = this.getDatabase(true).delete("notification", "time < "+time, null);
    }
    catch(Exception e)
    {

    }

    return deleted;
  }

  /**
   * Returns the first row with this hash code, or null when there is none or the query fails.
   */
  public final NotificationItem findByHashCode(int hashCode) {
    Cursor cursor = null;

    NotificationItem notification = null;
    try {
      cursor = this.getDatabase(false).query("notification", null, "hash_code = "+hashCode, null, null, null, null);

      if(cursor.moveToFirst()) {
        notification = this.readNotification(cursor);
      }
    }
    catch(Exception e)
    {

    }
    finally
    {
      closeCursor(cursor);
    }

    return notification;
  }

  /**
   * Closes the database returned by getDatabase(false).
   */
  public final void close() {
    this.getDatabase(false).close();
  }
}
