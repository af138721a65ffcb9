package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Menu option that passes a reset click on to the controller.
 */
final class ResetOption extends SearchOption {

  private SearchOptionsController controller;

  ResetOption(SearchOptionsController container) {
    super(R.id.timetable_search_reset);
    this.controller = container;
  }

  @Override
  public final boolean onClick() {
    controller.onReset();
    return true;
  }

}
