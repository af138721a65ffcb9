/*
 * Posts a station monitor to the service and replaces it with the monitor parsed from the reply,
 * recording whether parsing worked. The monitor is cleared before sending and is null while the
 * call runs, so a failure leaves it null.
 */
package app.timetable;

import java.io.InputStreamReader;

import lombok.SneakyThrows;

public class StationMonitorRequest
	extends SignedHttpRequest {
	private static String TAG = StationMonitorRequest.class.getSimpleName();
	private ConnectionResult stationMonitor;
	/**
	 * True only after a reply parsed, even if that reply carries a server error message.
	 */
	private boolean mSuccessful = false;

	public StationMonitorRequest(ConnectionResult stationMonitor) {
		super("service1.timetable.example", "/services.php/services/stationMonitor.json");
		try {
			Object value = SettingsStore.getInstance().getValue(SettingsStore.STATION_MONITOR_PATH);
			if ((value instanceof String)) {
				this.mPath = ((String) value);
			}
		} catch (ColorLookupException ignored) {
		}
		this.stationMonitor = stationMonitor;
	}

	@Override
	@SneakyThrows
	public final void execute() {
		if (this.stationMonitor != null) {
			this.stationMonitor.clear();
		}
		RequestPayload payload = new RequestPayload();
		payload.setStationMonitor(this.stationMonitor);
		this.mPostData = JsonMapper.getSerializer().toJson(payload);
		this.stationMonitor = null;
		super.execute();
		// Stops after the network call if the thread was interrupted, before any parsing.
		if (Thread.currentThread().isInterrupted()) {
			throw new UpdateException("interrupted");
		}
		try {
			// A null or non-JSON stream ends in the catch, which marks the request unsuccessful.
			InputStreamReader reader = new InputStreamReader(mResponseStream);
			RequestPayload response = JsonMapper.getSerializer().fromJson(reader,
                    RequestPayload.class);
			this.stationMonitor = response.getStationMonitor();
			this.mResponseException = response.getException();
			this.mSuccessful = true;
		} catch (Exception ex) {
			this.mSuccessful = false;
			this.stationMonitor = null;
			this.mResponseException = null;
		}
	}

	public final boolean isSuccessful() {
		return this.mSuccessful;
	}

	public final ConnectionResult getStationMonitor() {
		return this.stationMonitor;
	}

	/**
	 * Runs the parent's clearing, then empties the held monitor.
	 */
	@Override
	public final void clearResponseException() {
		super.clearResponseException();
		if (this.stationMonitor != null) {
			this.stationMonitor.clear();
		}
	}
}
