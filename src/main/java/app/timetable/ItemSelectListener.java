/*
 * One-shot listener that waits for one item to be selected on the map. When it is, the listener
 * centers the map on it if it is a PointItem, forwards the selection to the controller and then
 * unregisters itself.
 */
package app.timetable;

final class ItemSelectListener implements SelectionListener {
  private SurroundingController controller;

  private MapItem item;

  ItemSelectListener(SurroundingController controller, MapItem item) {
    this.controller = controller;
    this.item = item;
  }

  @Override
  public void onSelectionChanged(MapOverlay provider, MapItem selected) {
    // The match is by identity, so an equal but different instance does not trigger it.
    if (selected == item) {
      if (selected instanceof PointItem) {
        PointItem point = (PointItem)selected;
        controller.mapController.moveToCenter(
            point.getPoint(), -1.0F,
            1
            );
      }
      controller.selectItem(provider, selected);
      controller.eventDispatcher.setSelectionListener(null);
    }
  }
}
