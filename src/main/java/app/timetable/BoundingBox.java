package app.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.Iterator;

/**
 * A simple bounding box without support for crossing the date line and invalid values.
 */
public class BoundingBox implements Parcelable {
  public final double minLat, minLon, maxLat, maxLon;

  public static BoundingBox fromPoints(GeoPoint2... points) {
    return fromIterator(new ArrayIterable(points));
  }

  public static BoundingBox fromCollection(Collection<? extends GeoPoint2> coll) {
    return fromIterator(coll.iterator());
  }

  private static BoundingBox fromIterator(Iterator<? extends GeoPoint2> iterator) {
    // Starting at the extreme values makes the first point set all four bounds.
    double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE,
        maxLon = -Double.MAX_VALUE;
    int pos;
    for (pos = 0; iterator.hasNext(); pos++) {
      GeoPoint2 p = iterator.next();
      minLat = Math.min(p.getLatitude(), minLat);
      minLon = Math.min(p.getLongitude(), minLon);
      maxLat = Math.max(p.getLatitude(), maxLat);
      maxLon = Math.max(p.getLongitude(), maxLon);
    }
    // Returns null for an empty input, since the start values would otherwise give an inverted
    // box.
    return pos > 0 ? new BoundingBox(minLat, minLon, maxLat, maxLon) : null;
  }

  /**
   * Create a bounding box from two opposite corners.
   * 
   * @param northWest the corner giving the max lat and the min lon
   * @param southEast the corner giving the min lat and the max lon
   */
  public BoundingBox(GeoPoint2 northWest, GeoPoint2 southEast) {
    // Example: northWest (52, 13) and southEast (50, 14) give minLat 50, minLon 13, maxLat 52,
    // maxLon 14.
    this(southEast.getLatitude(), northWest.getLongitude(), northWest.getLatitude(),
        southEast.getLongitude());
  }

  public BoundingBox(double minLat, double minLon, double maxLat, double maxLon) {
    this.minLat = minLat;
    this.minLon = minLon;
    this.maxLat = maxLat;
    this.maxLon = maxLon;
  }

  public final boolean contains(double lat, double lon) {
    // The bounds are exclusive, so points exactly on an edge are not contained.
    return lat > minLat && lat < maxLat && lon > minLon && lon < maxLon;
  }

  /**
   * Create a new bounding box from this one and the given point.
   */
  public final BoundingBox includePoint(GeoPoint2 p) {
    double lat = p.getLatitude();
    double lon = p.getLongitude();
    return expand(lat, lon, lat, lon);
  }

  /**
   * Create a new bounding box from this one and the given bounding box.
   */
  public final BoundingBox includeBox(BoundingBox other) {
    return expand(other.minLat, other.minLon, other.maxLat, other.maxLon);
  }

  /**
   * Always returns a new box and leaves this one unchanged.
   */
  private BoundingBox expand(double newMinLat, double newMinLon, double newMaxLat, double newMaxLon) {
    return new BoundingBox(Math.min(minLat, newMinLat), Math.min(minLon, newMinLon),
        Math.max(maxLat, newMaxLat), Math.max(maxLon, newMaxLon));
  }

  @Override
  public String toString() {
    return getClass().getName() + "{" + "minLat=" + minLat + " minLon=" + minLon + " maxLat="
        + maxLat + " maxLon=" + maxLon + "}";
  }

  /**
   * Reads in the same order as writeToParcel writes: minLat, minLon, maxLat, maxLon.
   */
  protected BoundingBox(Parcel in) {
    minLat = in.readDouble();
    minLon = in.readDouble();
    maxLat = in.readDouble();
    maxLon = in.readDouble();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(minLat);
    dest.writeDouble(minLon);
    dest.writeDouble(maxLat);
    dest.writeDouble(maxLon);
  }

  public static final Parcelable.Creator<BoundingBox> CREATOR = new BoundingBoxCreator();

}
