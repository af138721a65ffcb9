/*
 * Wraps a Place2 with a favorite flag, a last-used date and a transient cached id, for storage and
 * for passing as a Parcelable. Equality and hashing look only at the point, so two entries for the
 * same place are equal whatever their flag, date or id.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SavedPoint implements Parcelable {
	private Place2 point;
	private boolean isFavorite;
	private Date lastUsed;
	/**
	 * Although the field is transient, writeToParcel still writes the id and the Parcel
	 * constructor reads it back.
	 */
	private transient long cachedId; // nicht persistieren

	public SavedPoint() {
		this((Place2) null);
	}

	public SavedPoint(Place2 point) {
		this.point = point;
		this.isFavorite = false;
		this.lastUsed = null;
		this.cachedId = 0;
	}

	public final void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public final void setLastUsed(Date date) {
		this.lastUsed = date;
	}

	public final Place2 getPoint() {
		return point;
	}

	public final boolean isFavorite() {
		return isFavorite;
	}

	public final Date getLastUsed() {
		return lastUsed;
	}

	public final long getCachedId() {
		return this.cachedId;
	}

	public final void setCachedId(long id) {
		this.cachedId = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SavedPoint other = (SavedPoint) obj;

		if (!ObjectUtils.nullSafeEquals(point, other.point)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 when point is null, which the no-argument constructor allows.
	 */
	@Override
	public int hashCode() {
		return point == null ? 0 : point.hashCode();
	}

	public static final Parcelable.Creator<SavedPoint> CREATOR = new SavedPointCreator();

	public SavedPoint(Parcel in) {
		// Reads the point, cached id, date millis and favorite flag in the order writeToParcel
		// writes them.
		this.point = in.readParcelable(Place2.class.getClassLoader());
		this.cachedId = in.readLong();

		// A stored 0 means no date, so a lastUsed of exactly the epoch start comes back as null.
		long time = in.readLong();
		this.lastUsed = time == 0 ? null : new Date(time);
		this.isFavorite = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(point, flags);
		out.writeLong(this.cachedId);
		out.writeLong(this.lastUsed == null ? 0 : this.lastUsed.getTime());
		out.writeInt(this.isFavorite ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
