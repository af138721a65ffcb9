package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Root of the reports tab.
 */
public final class ReportsFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      return new ReportsFragment();
   }
}
