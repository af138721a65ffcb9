package app.timetable;

import android.content.Context;

import de.allavan.uptrade.android.core.EosApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Process-wide handler that turns uncaught exceptions into crash reports sent in the background.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private final static CrashReporter INSTANCE = new CrashReporter();

	private final Thread.UncaughtExceptionHandler previousHandler;

	private CrashReporter() {
		// nix
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashReporter getInstance() {
		return INSTANCE;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Uses the application context, because no activity is available here.
		CrashReporter.report(EosApplication.getInstance(), e);
		if (previousHandler != null) {
			previousHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Builds the report text from the version, build date and stack trace, then sends it on a new
	 * thread and waits for it, so the previous handler ends the process only after the report is
	 * out; any failure is only printed, so reporting never throws.
	 */
	public static void report(Context context, Throwable unexpectedException) {

		StringWriter errorWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(errorWriter);

		try {
			Clock.getInstance().initCache();
			printWriter.write("App-Version: " + Clock.getAppVersion() + "\n");
			printWriter.write("BUILD_VERSION: 58474 - "
					+ BuildDateReader.formatBuildDate(context) + "\n\n");
			unexpectedException.printStackTrace(printWriter);
			// Read the text before closing the writer.
			String report = errorWriter.toString();
			printWriter.close();

			CrashReport crashReport = new CrashReport();
			crashReport.reportHeadline = null;
			crashReport.report = report;
			crashReport.userMessage = null;
			crashReport.userMail = null;
			CrashReportSender sender = new CrashReportSender(crashReport);
			sender.start();
			sender.join();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
