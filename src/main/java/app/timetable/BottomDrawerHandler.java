/*
 * Fills the surrounding drawer from the item held by ContentSource and keeps the drawer state and
 * the controller's selectedItem in step with it; closing the drawer puts it back to partial
 * expansion.
 */
package app.timetable;

final class BottomDrawerHandler
extends ContentSource<MapItem> {
  private SurroundingController controller;

  BottomDrawerHandler(SurroundingController controller) {
    super();
    this.controller = controller;
  }

  @Override
  protected final void bindDrawerContent(DrawerHost view) {
    super.bindDrawerContent(view);
    MapItem item = currentValue;
    boolean hasData = item instanceof NamedItem;
    if (hasData) {
      NamedItem namedItem = (NamedItem) item;
      view.setTitle(namedItem.getTitle());
      view.setSubtitle(namedItem.getSubtitle());
    } else {
      view.setTitle("");
      view.setSubtitle("");
    }

    // With no named item and no currentItem the drawer collapses; otherwise the shown value
    // becomes the controller's selection, even when it is not a NamedItem.
    if (!hasData && currentItem == null) {
      controller.drawer.collapse();
    } else {
      controller.drawer.setPartiallyExpanded();
      controller.selectedItem = item;
    }
  }

  @Override
  public final void onDrawerClosed() {
    super.onDrawerClosed();

    controller.drawer.setPartiallyExpanded();
  }
}
