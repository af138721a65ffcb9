package app.timetable;

// Helper class for ReportListAdapter
public final class ReportItem {

	/**
	 * read is passed to the formatter as the old-report flag, so a read report's headline
	 * is drawn in grey.
	 */
	Report report;
	boolean read;

	public ReportItem(Report report, boolean read) {
		this.report = report;
		this.read = read;
	}
}
