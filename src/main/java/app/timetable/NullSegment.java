/*
 * Placeholder Segment behind Segment.NULL_SEGMENT. It is never real, equals only itself, hashes to
 * 0, and writes nothing when parceled.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class NullSegment extends Segment {
	@Override
	public final boolean isReal() {
		return false;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj == this;
	}

	@Override
	public final int hashCode() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel arg0, int arg1) {
	} // NOPMD

	@Override
	public final int describeContents() {
		return 0;
	}

	NullSegment(Place2 point, DateTime datetime) {
		super(point, datetime);
	}

	public static final Parcelable.Creator<NullSegment> CREATOR = new VehicleEventCreator();
}
