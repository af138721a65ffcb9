/*
 * Queries report rows of type 1 with no ordering. Each row becomes a ReportItem by parsing the
 * report JSON as a Disruption and reading is_read 1 as read.
 */
package app.timetable;

import android.database.Cursor;

public final class ReportRowMapper2 implements ReportQuery {
	@Override
	public final ReportItem readRow(final Cursor cursor) {
		final String json = cursor.getString(cursor.getColumnIndexOrThrow("report"));
		int read = cursor.getInt(cursor.getColumnIndexOrThrow("is_read"));
		Disruption d = JsonMapper.getSerializer().fromJson(json, Disruption.class);
		return new ReportItem(d, read == 1);
	}

	@Override
	public final String getOrderBy() {
		return null;
	}

	@Override
	public final String[] getColumns() {
		return new String[] {"_id", "is_read", "report"};
	}

	@Override
	public final String[] getSelectionArgs() {
		return new String[] {String.valueOf(1)};
	}

	@Override
	public final String getSelection() {
		return "type = ?";
	}
}
