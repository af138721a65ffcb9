/*
 * Holds one extra key, app.timetable.StationExtras.STATION, built from the interface's name.
 */
package app.timetable;

public interface StationExtras {
  public static final String EXTRA_STATION = StationExtras.class.getName() + ".STATION";
}
