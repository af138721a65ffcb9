package app.timetable;

/**
 * Selects active reports of type 0. A bound of 0 means open-ended; otherwise the current time in
 * seconds must lie strictly inside the bounds.
 */
public final class ActiveReportRowMapper extends ReportRowMapper {
/**
 * Returns arguments to be parametrized from the current time
 */
	@Override
	public final String[] getSelectionArgs() {
		final long currentTime = Clock.getInstance().getCurrentServerTime() / 1000L;
		// The order matches the placeholders: type, then the time twice, for begin and end.
		return new String[] { String.valueOf(0), String.valueOf(currentTime), String.valueOf(currentTime) };
		}

	@Override
	public final String getSelection() {
		return "type = ? AND (val_begin == 0 OR val_begin < ?) AND (val_end == 0 OR val_end > ?)";
		}
/**
 * Returns the sort order: latest begin first, then earliest end
 */
	@Override
	public final String getOrderBy() {
		return "val_begin DESC, val_end ASC";
		}
	}
