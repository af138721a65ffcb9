/*
 * Menu option that opens the search adjustments. It is shown only when the filter page has visible
 * fields, and its icon marks whether the current adjustment values differ from the defaults the
 * filter page defines.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

final class AdjustmentsOption extends SearchOption {

  private SearchOptionsController controller;

  AdjustmentsOption(SearchOptionsController controller) {
    super(R.id.timetable_search_adjustments);
    this.controller = controller;
  }

  @Override
  public final boolean onClick() {
    controller.onAdjustClick();
    return true;
  }

  /**
   * The super call runs first so the base class sees every filter change. A null filter page hides
   * the option and leaves its icon untouched.
   */
  @Override
  public final void onFilterChanged(FormPage filters, AdjustmentValues search) {
    super.onFilterChanged(filters, search);
    boolean show = false;
    if (filters != null) {
      show = filters.hasVisibleFields();
    }
    this.setVisible(show);
    if (show) {
      // colorcode adjustments which differ from defaults
      boolean changed = false;
      // A null search means there are no values to compare, so the plain settings icon is used.
      if (search != null) {
        final boolean defaults = AdjustmentHelper.matches(filters, search);
        if (!defaults) {
          changed = true;
        }
      }
      // For example, when the search values match the filter defaults, the icon is
      // ic_action_settings; otherwise it is the changed variant.
      setIcon(changed ? R.drawable.ic_action_settings_changed : R.drawable.ic_action_settings);
    }
  }
}
