package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Opens the AR view of the nearby stops; the stop tapped there comes back to the map.
 */
final class ArViewItem extends MenuItemState {
  private SurroundingController controller;

  ArViewItem(SurroundingController controller) {
    super(R.id.surrounding_ar);
    this.controller = controller;
  }

  @Override
  public boolean onSelected() {
    controller.openAugmentedReality();
    // Always returns true, so the selection counts as handled whatever the AR view then does.
    return true;
  }
}
