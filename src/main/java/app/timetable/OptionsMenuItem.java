package app.timetable;

import android.view.MenuItem;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * The options item shows only when a product is deselected and flag 128 is set; selecting it
 * opens the options screen.
 */
final class OptionsMenuItem extends MenuItemState {
  private SurroundingController controller;

  private boolean enabled;

  OptionsMenuItem(SurroundingController controller, boolean enabled) {
    super(R.id.surrounding_options);
    this.controller = controller;
    this.enabled = enabled;
  }

  @Override
  public void bind(MenuItem item) {
    super.bind(item);
    setVisible(enabled && controller.settings.hasFlag(128));
  }

  @Override
  public boolean onSelected() {
    controller.openOptions();
    return true;
  }
}
