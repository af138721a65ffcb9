/*
 * Rebuilds SavedPoint objects through the Parcel constructor and allocates SavedPoint arrays for
 * the Parcelable framework.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedPointCreator implements Parcelable.Creator<SavedPoint> {
	public final SavedPoint createFromParcel(Parcel in) {
		return new SavedPoint(in);
	}

	public final SavedPoint[] newArray(int size) {
		return new SavedPoint[size];
	}
}
