/*
 * Rebuilds SavedRoute objects through the Parcel constructor and allocates SavedRoute arrays for
 * the Parcelable framework.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedRouteCreator implements Parcelable.Creator<SavedRoute> {
	public final SavedRoute createFromParcel(Parcel in) {
		return new SavedRoute(in);
	}

	public final SavedRoute[] newArray(int size) {
		return new SavedRoute[size];
	}
}
