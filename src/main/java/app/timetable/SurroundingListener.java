package app.timetable;

/**
 * Listener receiving calls from a SurroundingController.
 */
public interface SurroundingListener {

  /**
   * Called with the current map controller of the surrounding controller.
   * @param controller Controller managing the map
   * @param mapController Map controller to be used for map operations
   */
  void onControllerAttached(SurroundingController controller, MapController mapController);

}
