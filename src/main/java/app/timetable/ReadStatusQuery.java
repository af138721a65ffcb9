/*
 * Describes the report query for rows of type 2, reading each row's JSON report together with its
 * read flag.
 */
package app.timetable;

import android.database.Cursor;

public final class ReadStatusQuery implements ReportQuery
{
  @Override
  public final String[] getColumns()
  {
    return new String[] { "_id", "is_read", "report" };
  }

  @Override
  public final String getOrderBy()
  {
    return null;
  }

  @Override
  public final String[] getSelectionArgs()
  {
    // Type 2 is the value ReportDao stores for news reports.
    return new String[] { String.valueOf(2) };
  }

  @Override
  public final String getSelection()
  {
    return "type = ?";
  }

  @Override
  public final ReportItem readRow(Cursor cursor)
  {
    // getColumnIndexOrThrow fails with an exception if either column is missing from the
    // projection.
    int i = cursor.getColumnIndexOrThrow("report");
    int row = cursor.getColumnIndexOrThrow("is_read");

    String json = cursor.getString(i);
    // Only a stored 1 counts as read; any other value means unread.
    boolean readStatus = cursor.getInt(row) == 1;

    // The stored JSON is turned back into a Report with the shared serializer.
    Report item = JsonMapper.getSerializer().fromJson(json, Report.class);
    return new ReportItem(item, readStatus);
  }
}
