/*
 * Plain holder of crash report text fields that CrashReportSender turns into a CrashReportRequest.
 */
package app.timetable;

public final class CrashReport {

	public String reportHeadline;
	public String report;
	public String userMessage;
	public String userMail;
}
