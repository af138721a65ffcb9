/*
 * Menu item that switches the attached map controller between satellite and map display and keeps
 * its icon in step with the current mode.
 */
package app.timetable;

import android.view.MenuItem;

import de.allavan.uptrade.android.fahrinfo.R;

final class SatelliteToggleItem extends MenuItemState {
  private SurroundingController controller;

  SatelliteToggleItem(SurroundingController controller) {
    super(R.id.surrounding_satellite_toggle);
    this.controller = controller;
  }

  @Override
  public void bind(MenuItem item) {
    super.bind(item);
    // The icon reflects isSatelliteMode; the item is visible only while a map controller is attached.
    updateIcon(controller.isSatelliteMode());
    boolean visible = false;
    if (controller.mapController != null) {
      visible = true;
    }
    setVisible(visible);
  }

  @Override
  public boolean onSelected() {
    // Reads the current mode from the controller and flips it. This relies on the item being shown
    // only while mapController is set, because a null controller would throw here.
    boolean satelliteMode = !controller.isSatelliteMode();
    controller.mapController.setSatelliteMode(satelliteMode);
    updateIcon(satelliteMode);
    return true;
  }

  private void updateIcon(boolean satelliteMode) {
    setIcon(satelliteMode
        ? R.drawable.ic_action_map : R.drawable.ic_action_satellite
        );
  }
}
