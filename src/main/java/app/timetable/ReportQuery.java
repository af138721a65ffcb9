/*
 * Strategy supplying projection, filter, order and row mapping for report reads.
 */
package app.timetable;

import android.database.Cursor;

public interface ReportQuery {
    String[] getColumns();
    String getOrderBy();
    String getSelection();
    String[] getSelectionArgs();
    ReportItem readRow(Cursor cursor);
}
