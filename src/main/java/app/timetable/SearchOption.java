package app.timetable;

import android.view.MenuItem;

/**
 * One entry of the search options bar: a menu item whose click, time and filter changes come from
 * the SearchOptionsController. MenuBinder reports a click through onSelected.
 */
abstract class SearchOption extends MenuItemState {

  SearchOption(int id) {
    super(id);
  }

  /**
   * bind is final, so subclasses add their action view through onBindActionView, which runs after
   * the base binding.
   */
  @Override
  public final void bind(MenuItem item) {
    super.bind(item);
    onBindActionView(item);
  }

  protected void onBindActionView(MenuItem item) {
  }

  /**
   * Every selection goes to onClick. The default returns false, so the item is reported as not
   * handled.
   */
  @Override
  public final boolean onSelected() {
    return onClick();
  }

  public boolean onClick() {
    return false;
  }

  public void setExpanded(boolean expanded) {
  }

  public void onTimeChanged(boolean custom, long time) {
  }

  public void onFilterChanged(FormPage filters, AdjustmentValues search) {
  }
}
