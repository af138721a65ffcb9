/*
 * Signed HTTP request that posts a single crash report as JSON to a default path, which settings
 * may override.
 */
package app.timetable;

public class CrashReportRequest extends SignedHttpRequest {
    static final String LOG_TAG = CrashReportRequest.class.getSimpleName();

    private CrashReport crashReport;

    public CrashReportRequest(CrashReport crashReport) {
        super("reports.example", "/crashreport.php/crashreport/newCrashReport.json");
        // A String stored under the crash report path key replaces the default path. Any other
        // value, or a failed lookup, keeps the default.
        try {
            final Object customPath = SettingsStore.getInstance().getValue(SettingsStore.KEY_CRASH_REPORT_PATH);
            if (customPath instanceof String) {
                mPath = (String) customPath;
            }
		} catch (ColorLookupException e) {
			// the default path is kept
		}
		this.crashReport = crashReport;
    }

    public final void execute() {
        final RequestPayload requestPayload = new RequestPayload();
        requestPayload.setCrashReport(crashReport);
        mPostData = JsonMapper.getSerializer().toJson(requestPayload);
        // The report is dropped once it has been serialized into mPostData, before the superclass
        // runs the request.
        crashReport = null;
        super.execute();
    }
}
