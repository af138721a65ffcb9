/*
 * Models an area with an id, name, description and geographic position, and passes it between
 * Android components as a Parcelable. equals and hashCode compare all four fields. A shared
 * NULL_AREA instance, whose isReal returns false, stands in where no area exists.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class Area implements Parcelable, RealObject {

	/**
	 * Shared placeholder that Segment.getArea returns, so callers test isReal instead of null.
	 */
	public static final Area NULL_AREA = new NullArea();

	public Area() {
	}

	@Override
	public boolean isReal() {
		return true;
	}

	/**
	 * Returns an empty string instead of null, so callers can use the text directly.
	 */
	public final String getDescription() {
		if (description == null) {
			return "";
		}
		return description;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((areaId == null) ? 0 : areaId.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((geoPosition == null) ? 0 : geoPosition.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Area)) {
			return false;
		}
		Area other = (Area) obj;

		if (!ObjectUtils.nullSafeEquals(areaId, other.areaId)) {
			return false;
		}
		if (!ObjectUtils.nullSafeEquals(name, other.name)) {
			return false;
		}
		if (!ObjectUtils.nullSafeEquals(description, other.description)) {
			return false;
		}

		if (!ObjectUtils.nullSafeEquals(geoPosition, other.geoPosition)) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: id, name, description, then
	 * position. Changing one side without the other mixes up the fields.
	 */
	public Area(Parcel arg0) {
		areaId = arg0.readString();
		name = arg0.readString();
		description = arg0.readString();
		geoPosition = (GeoPoint) arg0.readParcelable(GeoPoint.class.getClassLoader());
	}

	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(areaId);
		arg0.writeString(name);
		arg0.writeString(description);
		arg0.writeParcelable(geoPosition, arg1);
	}

	public int describeContents() {
		return 0;
	}

	public static Parcelable.Creator<Area> CREATOR = new AreaCreator();

	private String areaId;
	private String name;
	private String description;
	private GeoPoint geoPosition;
}
