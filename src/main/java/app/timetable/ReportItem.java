package app.timetable;

// Helper class for ReportListAdapter
public final class ReportItem {

	/**
	 * selected is passed to the formatter as the old-report flag, so a selected report's headline
	 * is drawn in grey.
	 */
	Report report;
	boolean selected;

	public ReportItem(Report report, boolean selected) {
		this.report = report;
		this.selected = selected;
	}
}
