/*
 * Represents a stop on a trip: a place and its scheduled time, parceled in that order. Getters
 * substitute EMPTY_PLACE and NULL_DATETIME for null fields. Delay is getDatetime minus the
 * scheduled time, which a subclass can make nonzero by overriding hasExpectedDatetime and
 * getDatetime.
 */
package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

public class Segment implements Parcelable, RealObject {
	private Place2 point;
	private DateTime scheduledDatetime;

	public static final NullSegment NULL_SEGMENT = new NullSegment(Place2.EMPTY_PLACE,
			DateTime.NULL_DATETIME);

	@Override
	public boolean isReal() {
		return true;
	}

	public Segment() {
	}

	public Segment(Place2 point, DateTime datetime) {
		this.point = point;
		this.scheduledDatetime = datetime;
	}

	/**
	 * The base class has no area, so it returns the shared NULL_AREA.
	 */
	public Area getArea() {
		return Area.NULL_AREA;
	}

	public DateTime getDatetime() {
		return getScheduledDatetime();
	}

	public final DateTime getScheduledDatetime() {
		if (scheduledDatetime == null) {
			return DateTime.NULL_DATETIME;
		}
		return scheduledDatetime;
	}

	public boolean hasExpectedDatetime() {
		return false;
	}

	public final Place2 getPoint() {
		if (point == null) {
			return Place2.EMPTY_PLACE;
		}
		return point;
	}

	public final long getDelayMinutes() {
		// Integer division truncates toward zero: 150000 ms gives 2 minutes and -59000 ms gives 0,
		// so isDelayed is false for offsets under a minute.
		return getDelayMillis() / (60 * 1000);
	}

	public final long getDelayMillis() {
		// Yields 0 unless a subclass reports an expected time and a scheduled time is set. For
		// example, an expected 10:05 against a scheduled 10:00 gives 300000.
		return hasExpectedDatetime() && scheduledDatetime != null ? getDatetime().getMillis()
				- scheduledDatetime.getMillis() : 0;
	}

	public final boolean isDelayed() {
		return getDelayMinutes() != 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because the classes must match exactly, a Segment never equals a subclass instance, even
		// with the same fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Segment other = (Segment) obj;

		if (!ObjectUtils.nullSafeEquals(point, other.point)) {
			return false;
		}
		if (!ObjectUtils.nullSafeEquals(scheduledDatetime, other.scheduledDatetime)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((point == null) ? 0 : point.hashCode());
		result = prime * result + ((scheduledDatetime == null) ? 0 : scheduledDatetime.hashCode());
		return result;
	}

	public Segment(Parcel arg0) {
		point = arg0.readParcelable(Place2.class.getClassLoader());
		scheduledDatetime = arg0.readParcelable(DateTime.class.getClassLoader());
	}

	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeParcelable(point, arg1);
		arg0.writeParcelable(scheduledDatetime, arg1);
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Segment> CREATOR = new SegmentCreator();

}
