/*
 * Shared base for report queries: it fixes the selected columns and turns each cursor row into a
 * ReportItem by parsing the JSON in the report column as a DisruptionPeriod.
 */
package app.timetable;

import android.database.Cursor;

public abstract class ReportRowMapper implements ReportQuery {

@Override
public final String[] getColumns() {
        return new String[] { "_id", "is_read", "report", };
        }
/**
 * Maps the current cursor row to a report item.
 */
@Override
public final ReportItem readRow(Cursor cursor) {
		final int dataIndex = cursor.getColumnIndexOrThrow("report");
		final int isReadIndex = cursor.getColumnIndexOrThrow("is_read");
		final String data = cursor.getString(dataIndex);
		final int isRead = cursor.getInt(isReadIndex);
		final DisruptionPeriod periodItem = JsonMapper.getSerializer().fromJson(data, DisruptionPeriod.class);

		// Any nonzero is_read value counts as read.
		return new ReportItem(periodItem, isRead != 0);
		}
}
