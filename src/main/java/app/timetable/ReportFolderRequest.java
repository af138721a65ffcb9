/*
 * Posts a report bundle and replaces it with the bundle from the response; a string in settings
 * can override the endpoint path.
 */
package app.timetable;

public class ReportFolderRequest
extends SignedHttpRequest {
	private static String TAG = ReportFolderRequest.class.getSimpleName();
private ReportBundle reportFolder;

	public ReportFolderRequest(ReportBundle reportFolder)
	{
		super("service1.timetable.example", "/services.php/services/reportFolder.json");
try
{
Object value = SettingsStore.getInstance().getValue(SettingsStore.REPORT_FOLDER_PATH);
if ((value instanceof String)) {
        this.mPath = ((String)value);
      }
    }
    catch (ColorLookupException ignored)
    {
    }
 this.reportFolder = reportFolder;
	}

	/**
	 * Sends an empty bundle.
	 */
	public ReportFolderRequest() {
		this(new ReportBundle());
	}

	@Override
	public final void execute() {
		RequestPayload payload = new RequestPayload();
		payload.setReportFolder(this.reportFolder);
		this.mPostData = JsonMapper.getSerializer().toJson(payload);
		super.execute();
		try {
			// Drains the whole body, error bodies included; any read or parse failure leaves
			// reportFolder null, so callers must check it.
			String json = getResponse();
			this.reportFolder = (JsonMapper.getSerializer().fromJson(json, RequestPayload.class).getReportFolder());
			return;
		} catch (Exception ex) {
			this.reportFolder = null;
		}
	}

	public final ReportBundle getReportFolder() {
		return this.reportFolder;
	}

	/**
	 * Empties the held bundle in place; nothing happens when it is null.
	 */
	@Override
	public final void clearResponseException() {
		if (this.reportFolder != null) {
			this.reportFolder.clear();
		}
	}
}
