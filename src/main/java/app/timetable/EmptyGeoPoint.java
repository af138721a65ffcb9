/*
 * Sentinel GeoPoint behind GeoPoint.EMPTY. It is not real, equals only itself and hashes to 0. It
 * writes no parcel data, because its creator hands back the shared instance.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyGeoPoint extends GeoPoint {
	
	public EmptyGeoPoint() {
		// Coordinates come out as 0,0 through GeoPoint's no-arg constructor.
		super();
	}
	
	@Override
	public final boolean isReal() {
		return false;
	}
	
	@Override
	public final boolean equals(Object o) {
		return o == this;
	}
	
	@Override
	public final int hashCode() {
		return 0;
	}
	
	@Override
	public final String toString() {
		return new StringBuilder().append(EmptyGeoPoint.class.getSimpleName()).append("{}").toString();
	}
	
	//********** PARCEL SUPPORT **********
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// do nothing
	}
	
	public static final Parcelable.Creator<GeoPoint> CREATOR = new EmptyGeoPointCreator();

}
