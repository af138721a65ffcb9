/*
 * Sentinel whose text form is "nullobj"; PointDatabase caches it to mark a lookup that found
 * nothing.
 */
package app.timetable;

final class NullMarker
{
  @Override
  public final String toString()
  {
    return "nullobj";
  }
}
