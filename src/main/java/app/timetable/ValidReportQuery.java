/*
 * Selects type-0 reports whose val_begin is 0 or later than the current server time in seconds,
 * ordered by val_begin.
 */
package app.timetable;

public final class ValidReportQuery extends ReportRowMapper {
	@Override
	public final String[] getSelectionArgs() {
		final long currentTimeInSeconds = Clock.getInstance().getCurrentServerTime() / 1000;
		return new String[] {String.valueOf(0), String.valueOf(currentTimeInSeconds)};
	}

	@Override
	public final String getSelection() {
		return "type = ? AND (val_begin == 0 OR val_begin > ?)";
	}

	@Override
	public final String getOrderBy() {
		return "val_begin";
	}
}
