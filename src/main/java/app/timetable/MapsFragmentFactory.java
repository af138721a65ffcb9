package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Root of the network maps tab.
 */
public final class MapsFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      // A new list fragment each time the tab builds its root.
      return new MapListFragment();
   }
}
