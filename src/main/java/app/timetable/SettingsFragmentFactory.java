/*
 * Provides the navigation root as a SettingsFragment with ARG_IS_SETTINGS set to true, so that the
 * fragment fills its list from SettingsManager instead of finishing empty.
 */
package app.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class SettingsFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      SettingsFragment settingsFragment = new SettingsFragment();
      Bundle args = new Bundle();
      args.putBoolean(SettingsFragment.ARG_IS_SETTINGS, true);
      settingsFragment.setArguments(args);
      return settingsFragment;
   }
}
