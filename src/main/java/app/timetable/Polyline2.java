/*
 * An ordered list of GeoPoints with an optional stored length. Accessors route the list through
 * ListUtil.nonNullCopy and return GeoPoint.EMPTY for missing endpoints. EMPTY and orEmpty supply a
 * non-real sentinel in place of null. The parcel holds the points, then the length.
 */
package app.timetable;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Path of points on a map.
 */
public class Polyline2 implements Parcelable, RealObject {

	public static final Polyline2 EMPTY = new EmptyPolyline();

	private List<GeoPoint> points;
	/**
	 * -1 marks an unknown length; hasLength treats any value from 0 upward as known.
	 */
	private int length = -1;

	public Polyline2() {
		super();
	}

	public final List<GeoPoint> getPoints() {
		return ListUtil.nonNullCopy(this.points);
	}

	/**
	 * Returns the length.
	 *
	 * @see #hasLength()
	 */
	public final int getLength() {
		return this.length;
	}

	public final boolean hasLength() {
		return this.length >= 0;
	}

	public final GeoPoint getFirstPoint() {
		List<GeoPoint> points = ListUtil.nonNullCopy(this.points);
		// An empty list and a null first element both yield GeoPoint.EMPTY.
		return points.size() > 0 ? GeoPoint.orEmpty(points.get(0)) : GeoPoint.EMPTY;
	}

	public final GeoPoint getLastPoint() {
		List<GeoPoint> points = ListUtil.nonNullCopy(this.points);
		return points.size() > 0 ? GeoPoint.orEmpty(points.get(points.size() - 1)) : GeoPoint.EMPTY;
	}

	public static Polyline2 orEmpty(Polyline2 polyline) {
		return polyline == null ? EMPTY : polyline;
	}

	/*
	 * RealObject
	 */
	@Override
	public boolean isReal() {
		return true;
	}

	/**
	 * Returns the distance in meters summed over consecutive points.
	 *
	 * @see #getLength()
	 */
	public final float getLengthMeters() {
		float distance = 0;
		List<GeoPoint> points = ListUtil.nonNullCopy(this.points);
		int count = points.size();
		// With zero or one point the loop never runs and the result is 0. For points A, B, C it
		// sums distance(A,B) and distance(B,C), reusing result as the out-parameter for each pair.
		// The sum does not depend on the stored length.
		if (count > 0) {
			GeoPoint last = points.get(0);
			float[] result = new float[1];
			for (int i = 1; i < count; i++) {
				GeoPoint next = points.get(i);
				Location.distanceBetween(last.getLatitude(), last.getLongitude(),
						next.getLatitude(), next.getLongitude(), result);
				distance += result[0];
				last = next;
			}
		}

		return distance;
	}

	/*
	 * Android Parcelable
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeParcelableList(dest, this.points, flags);
		dest.writeInt(this.length);
	}

	public Polyline2(Parcel source) {
		this.points = ParcelUtils.readParcelableList(source, GeoPoint.class.getClassLoader());
		this.length = source.readInt();
	}

	public static final Parcelable.Creator<Polyline2> CREATOR = new PolylineCreator();

}
