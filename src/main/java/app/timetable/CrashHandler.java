package app.timetable;

/**
 * Default handler for uncaught exceptions; hands each one to the crash reporter it was given.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler reporter;

	public final void setReporter(Thread.UncaughtExceptionHandler reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		// Until a reporter is set, uncaught exceptions are passed nowhere.
		if (reporter != null) {
			reporter.uncaughtException(t, e);
		}
	}
}
