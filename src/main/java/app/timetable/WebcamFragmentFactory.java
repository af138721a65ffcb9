/*
 * Tab root whose start fragment is a new WebcamFragment each time it is created.
 */
package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Root of the webcam tab.
 */
public final class WebcamFragmentFactory extends NavigationFragment
{
   @Override
   protected final Fragment createRootFragment()
   {
      return new WebcamFragment();
   }
}
