/*
 * Rebuilds Segment objects through the Parcel constructor and allocates Segment arrays for the
 * Parcelable framework.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class SegmentCreator implements Parcelable.Creator<Segment> {
	public final Segment createFromParcel(Parcel in) {
		return new Segment(in);
	}

	public final Segment[] newArray(int size) {
		return new Segment[size];
	}
}
