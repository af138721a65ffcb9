/*
 * A navigation row that opens a SettingsFragment listing a given group of AdjustmentItems.
 */
package app.timetable;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class ListNavigationItem extends NavigationItem {

  private ArrayList<AdjustmentItem> items;

  public ListNavigationItem(Context context, String key, ArrayList<AdjustmentItem> items, MessageFragment navigator) {
    super(context, key, navigator);
    this.items = items;
  }

  @Override
  protected final Fragment createFragment() {
    // Each click builds a new fragment but hands it the same items list reference, so every opened
    // screen shows the same item objects.
    SettingsFragment frag = new SettingsFragment();
    frag.setItems(this.items);
    return frag;
  }
}
