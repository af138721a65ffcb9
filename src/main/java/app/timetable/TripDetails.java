package app.timetable;

/**
 * Tells whether a trip section has details to open from its header: reports or intermediate stops.
 */
final class TripDetails {

  private TripDetails() {
  }

  static boolean hasDetails(TripComponent component) {
    // True when either list is non-empty; a section with neither has nothing to open.
    return component.getReports().size() > 0 || component.getRoute().getGeoPathList().size() > 0;
  }
}
