/*
 * Sends one CrashReport on its own thread by executing a CrashReportRequest. An UpdateException is
 * only printed, so the thread ends normally.
 */
package app.timetable;

final class CrashReportSender extends Thread {

	private CrashReport crashReport;

	CrashReportSender(CrashReport crashReport) {
		super();
		this.crashReport = crashReport;
	}

	@Override
	public final void run() {
		CrashReportRequest request = new CrashReportRequest(crashReport);
		try {
			request.execute();
		} catch (UpdateException e) {
			e.printStackTrace();
		}
	}
}
