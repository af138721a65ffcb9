package app.timetable;

/**
 * A point given by latitude and longitude.
 */
public interface GeoPoint2 {
  /**
   * Values are in degrees.
   */
  double getLatitude();
  double getLongitude();
}
