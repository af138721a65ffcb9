/*
 * DateTime placeholder built at EPOCH. It reports isReal false, equals only itself, hashes to 0
 * and writes nothing to a Parcel. Its creator returns the shared DateTime.NULL_DATETIME rather
 * than a new instance.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class UnsetDatetime extends DateTime {

	public int compareTo(DateTime other) {
		return super.compareDateTime(other);
	}

	UnsetDatetime() {
		super(EPOCH);
	}

	@Override
	public boolean isReal() {
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return UnsetDatetime.class.getSimpleName() + "{}";
	}

	public void writeToParcel(Parcel arg0, int arg1) {
	} // NOPMD

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DateTime> CREATOR = new UnsetDatetimeCreator();
}
