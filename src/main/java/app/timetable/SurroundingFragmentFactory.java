package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Root of the surrounding map tab.
 */
public final class SurroundingFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      // A new map fragment on each call.
      return new SurroundingMapFragment();
   }
}
