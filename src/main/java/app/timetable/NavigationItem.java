/*
 * A settings row that opens a child fragment. Its Setting is built from a resource key alone, so
 * the title and description come from string resources, and it shows no summary.
 */
package app.timetable;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class NavigationItem extends AdjustmentItem {

  private MessageFragment navigator;

  public NavigationItem(Context context, String key, MessageFragment navigator) {
    // The StringSetting gets its name from the string resource named key and its description from
    // key + "_desc".
    super(context, new StringSetting(context, key));
    this.navigator = navigator;
  }

  protected abstract Fragment createFragment();

  @Override
  public final CharSequence getSummary() {
    return null;
  }

  @Override
  public void onClick(View view) {
    // Every click builds a new fragment and hands it to the navigator's startChild.
    this.navigator.startChild(createFragment());
  }
}
