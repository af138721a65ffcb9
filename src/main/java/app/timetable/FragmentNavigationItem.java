/*
 * A navigation row whose click opens a new ContentFragment through the navigator held by
 * NavigationItem.
 */
package app.timetable;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class FragmentNavigationItem extends NavigationItem {

  public FragmentNavigationItem(Context context, String key, MessageFragment navigator) { super(context, key, navigator); }

  @Override
  protected final Fragment createFragment() { return new ContentFragment(); }
}
