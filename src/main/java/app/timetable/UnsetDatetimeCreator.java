/*
 * Reads nothing from the Parcel and returns the shared DateTime.NULL_DATETIME, matching
 * UnsetDatetime.writeToParcel, which writes nothing.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class UnsetDatetimeCreator implements
		Parcelable.Creator<DateTime> {
	public final DateTime createFromParcel(Parcel in) {

		return DateTime.NULL_DATETIME;
	}

	public final DateTime[] newArray(int size) {
		return new DateTime[size];
	}
}
