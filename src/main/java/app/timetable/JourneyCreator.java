/*
 * Allocates Journey arrays. createFromParcel always throws, because the abstract Journey can only
 * be rebuilt by a concrete subclass's creator.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class JourneyCreator implements Parcelable.Creator<Journey> {

	@Override
	public final Journey createFromParcel(Parcel in) {
		throw new UnsupportedOperationException();
	}

	public final Journey[] newArray(int size) {
		return new Journey[size];
	}
}
