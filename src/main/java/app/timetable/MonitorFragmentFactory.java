package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Root of the departure monitor tab.
 */
public final class MonitorFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      return new StationMonitorFragment();
   }
}
