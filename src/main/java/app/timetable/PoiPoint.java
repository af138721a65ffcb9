/*
 * A Place2 with no point id and type code 3, for a named or unnamed geographic position. An
 * unnamed point becomes interactive and shows a localized placeholder for both short and full
 * name. Equality adds the geo position to Place2's equality, and the parcel carries only Place2's
 * data.
 */
package app.timetable;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

/**
 * An arbitrary geoposition on the earth that is enhanced with additional
 * details.
 */
public final class PoiPoint extends Place2 {

	public PoiPoint() {
		this(null, null, null);
	}

	public PoiPoint(String shortName, String fullName, GeoPoint geoPos) {
		super(null, shortName, fullName, geoPos);
	}

	public PoiPoint(String name, GeoPoint geoPos) {
		this(name, null, geoPos);
	}

	public PoiPoint(Location location) {
		// A null location yields a real GeoPoint at 0,0 rather than GeoPoint.EMPTY.
		this(null, null, new GeoPoint(location));
	}

	@Override
	public final boolean isInteractive() {
		return !hasName();
	}

	@Override
	public final String getName() {
		return hasName() ? super.getName() : EosApplication.getInstance()
				.getString(R.string.poipoint_noname);
	}

	@Override
	public final String getFullName() {
		return hasName() ? super.getFullName() : EosApplication.getInstance()
				.getString(R.string.poipoint_noname);
	}

	@Override
	public final int getTypeId() {
		return 3;
	}

	@Override
	public final boolean equals(Object o) {
		if (o != this) {
			if (!super.equals(o))
				return false;
			else {
				// The cast is reached only after super.equals returned true, so that method must
				// reject non-PoiPoint objects or this line throws ClassCastException.
				PoiPoint other = (PoiPoint) o;
				if (!ObjectUtils.nullSafeEquals(getGeoPosition(), other.getGeoPosition()))
					return false;
			}
		}
		return true;
	}
	
	@Override
	public final int hashCode() {
		// hasGeoPosition guards the call, so a missing position contributes 0.
		return (super.hashCode() * 31) + (hasGeoPosition() ? getGeoPosition().hashCode() : 0);
	}

	// ********** PARCEL SUPPORT **********
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public PoiPoint(Parcel source) {
		super(source);
	}

	public static final Parcelable.Creator<PoiPoint> CREATOR = new PoiPointCreator();
}
