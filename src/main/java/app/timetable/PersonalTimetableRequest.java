/*
 * Posts a personal timetable to one of two service endpoints, chosen by its type, and replaces it
 * with the timetable parsed from the response.
 */
package app.timetable;

import java.io.InputStreamReader;

public class PersonalTimetableRequest
	extends SignedHttpRequest {
	private static String TAG = PersonalTimetableRequest.class.getSimpleName();
	private Journey mTimetable = Journey.EMPTY;

	public PersonalTimetableRequest(Journey timetable) {
		super("service1.timetable.example", (timetable instanceof TripList)
			? "/services.php/services/personalTimetable.json" : "/services.php/services/kmPersonalTimetable.json");
		try {
			// A string in settings overrides the default path; a lookup failure keeps the default.
			Object value = SettingsStore.getInstance().getValue(
					(timetable instanceof TripList) ? SettingsStore.PERSONAL_TIMETABLE_PATH : SettingsStore.KM_PERSONAL_TIMETABLE_PATH);
			if ((value instanceof String)) {
				this.mPath = ((String) value);
			}
		} catch (ColorLookupException ignored) {
		}
		mTimetable = timetable;
	}

	@Override
	public final void execute() {
		mTimetable.clearVerified();
		RequestPayload payload = new RequestPayload();
		payload.setTimetable(mTimetable);
		mPostData = JsonMapper.getSerializer().toJson(payload);
		// Reset before sending so that a thrown request leaves EMPTY rather than the sent
		// timetable.
		mTimetable = Journey.EMPTY;
		super.execute();
		try {
			// Reads the raw stream, error body included; a null stream or an unparsable body lands
			// in the catch and yields EMPTY.
			InputStreamReader reader = new InputStreamReader(mResponseStream);
			RequestPayload response = JsonMapper.getSerializer().fromJson(reader,
                    RequestPayload.class);
			mTimetable = response.getTimetable();
			mResponseException = response.getException();
		} catch (Exception ex) {
			mTimetable = Journey.EMPTY;
			mResponseException = null;
		}
	}

	public final Journey getTimetable() {
		// The payload returns null when the response held neither timetable kind.
		if (mTimetable == null) {
			return Journey.EMPTY;
		}
		return mTimetable;
	}

	@Override
	public final void clearResponseException() {
		if (mTimetable != null) {
			mTimetable.clearVerified();
		}
	}
}
