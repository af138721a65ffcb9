/*
 * Rebuilds Area objects through Area's Parcel constructor and allocates Area arrays for the
 * Parcelable framework.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaCreator implements Parcelable.Creator<Area> {
	public final Area createFromParcel(Parcel in) {
		return new Area(in);
	}

	public final Area[] newArray(int size) {
		return new Area[size];
	}
}
