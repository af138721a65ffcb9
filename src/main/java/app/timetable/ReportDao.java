/*
 * Stores reports in the "report" table as JSON plus type, validity bounds and a read flag, and
 * reads them back through one of four ReportQuery strategies. The save methods tag rows with type
 * 0, 1 or 2 and go through insertReport, which updates an existing row or inserts a new unread
 * one. deleteOld and deleteNotIn prune rows, markRead sets the flag, and every database error is
 * caught and dropped.
 */
package app.timetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDao extends SqlDao
{
  private static ReportDao instance;
  private static final ReportQuery[] queries;

  static
  {
    // getReports indexes this array by its type argument, so the order fixes which query each
    // number selects, for example 3 for the read-status query.
    queries = new ReportQuery[] { new ReportRowMapper2(), new ActiveReportRowMapper(), new ValidReportQuery(), new ReadStatusQuery() };
  }

  public static ReportDao getInstance()
  {
    if(instance == null)
      instance = new ReportDao();
    return instance;
  }

  private ReportDao()
  {
  }

  public final List<String> getReportIds() {
    Cursor cursor = null;
    List<String> ids = new ArrayList<String>();

    try
    {
      cursor = this.getDatabase(false).query("report", new String[] { "report_id" }, null, null, null, null, null);
      if(cursor != null) {
        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run.
        cursor.moveToFirst();

        int index = cursor.getColumnIndexOrThrow("report_id");

        while(!cursor.isAfterLast()) {
          String id = cursor.getString(index);
          ids.add(id);
          cursor.moveToNext();
        }
      }
    }
    catch(Exception ex)
    {
    }
    finally
    {
      if(cursor != null)
      {
        cursor.close();
      }
    }

    return ids;
  }

  public final List<ReportItem> getReports(int type)
  {
    Cursor cursor = null;
    ArrayList<ReportItem> items = new ArrayList<ReportItem>();
    try
    {
      // A type outside 0 to 3 throws here, is caught and yields an empty list.
      ReportQuery query = queries[type];

      cursor = this.getDatabase(false).query("report", query.getColumns(), query.getSelection(), query.getSelectionArgs(), null, null, query.getOrderBy());
      if(cursor != null) {
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
          ReportItem item = query.readRow(cursor);
          items.add(item);
          cursor.moveToNext();
        }
      }
    }
    catch(Exception ex)
    {
    }
    finally
    {
      if(cursor != null) {
        cursor.close();
      }
    }

    return items;
  }

  /**
   * Stored with type 0.
   */
  public final void saveScheduleDeviationReports(List<DisruptionPeriod> periods)
  {
    for(DisruptionPeriod period : periods) {
      this.insertReport(period, 0);
    }
  }

  /**
   * Stored with type 2, the type ReadStatusQuery selects.
   */
  public final void saveNewsReports(List<Report> updates)
  {
    for(Report update : updates) {
      this.insertReport(update, 2);
    }
  }

  /**
   * Stored with type 1.
   */
  public final void saveLiveReports(List<Disruption> disruptions)
  {
    for(Disruption disruption : disruptions) {
      this.insertReport(disruption, 1);
    }
  }

  private void insertReport(Report item, int type)
  {
    // Reports without an id are skipped, since the id is the update key.
    if(item == null || !item.hasReportId()) {
      return;
    }

    try
    {
      ContentValues values;
      (values = new ContentValues()).put("report_id", item.getReportId());
      values.put("type", type);
      // Both bounds are divided by 1000: 1500000 becomes 1500. A zero end bound survives as 0,
      // which deleteOld treats as never expiring.
      values.put("val_begin", item.getValidFromSeconds() / 1000L);
      values.put("val_end", item.getValidUntilSeconds() / 1000L);
      values.put("report", JsonMapper.getSerializer().toJson(item));

      String whereClause = "report_id = ?";
      String[] whereArgs = new String[] { item.getReportId() };

      // insert as unread only when no existing row was updated
      int updated = this.getDatabase(true).update("report", values, whereClause, whereArgs);
      // Because an existing row is only updated, its is_read value is kept when a report is saved
      // again.
      if(updated <= 0) {
        values.put("is_read", 0);
        this.getDatabase(true).insert("report", null, values);
      }
    }
    catch(Exception ex)
    {
    }

  }

  public final void deleteOld()
  {
    try
    {
      // The time is divided by 1000 to match the scale of the stored val_end values.
      long now = Clock.getInstance().getCurrentServerTime() / 1000L;
      this.getDatabase(true).delete("report", "val_end != 0 AND val_end < " + now, null);
    }
    catch(Exception ex)
    {
    }
  }

  /**
   * A type of -1 means any type, and null ids means no id filter. Type 1 with ids "a" and "b"
   * builds "type = 1 AND report_id NOT IN ('a', 'b')". Returns the count deleted, or 0 on failure.
   */
  public final int deleteNotIn(List<String> reportIds, int type)
  {
    int delete = 0;

    try
    {
      StringBuilder whereClause = new StringBuilder(256);
      if(type != -1) {
        whereClause.append("type = ").append(type);
      }

      if(reportIds != null) {
        if(whereClause.length() > 0) {
          whereClause.append(" AND ");
        }

        whereClause.append("report_id NOT IN (");

        for(int i = 0; i < reportIds.size(); ++i) {
          if(i > 0) {
            whereClause.append(", ");
          }

          // Each id is quoted and escaped by DatabaseUtils rather than inserted raw.
          DatabaseUtils.appendEscapedSQLString(whereClause, reportIds.get(i));
        }

        whereClause.append(")");
      }

      delete = this.getDatabase(true).delete("report", whereClause.toString(), null);
    }
    catch(Exception ex)
    {
    }

    return delete;
  }

  /**
   * Sets is_read to 1 on every row with this report's id.
   */
  public final void markRead(Report updateItem)
  {
    ContentValues cv = new ContentValues(1);
    cv.put("is_read", 1);
    String reportId = updateItem.getReportId();

    try
    {
      this.getDatabase(true).update("report", cv, "report_id = ?", new String[] { reportId });
    }
    catch(Exception ex)
    {
    }

  }
}
