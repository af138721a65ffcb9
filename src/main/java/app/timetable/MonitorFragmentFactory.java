package app.timetable;

import android.os.Bundle;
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

   private StationEvent pending;

   /**
    * A tapped departure notification hands its "stationEvent": the monitor shows that station, at
    * once or, when the tab is opened with the activity, as it resumes.
    */
   @Override
   public final void onContentReady(Bundle data)
   {
      // New data replaces a station that has not been shown yet; data without the event clears it.
      pending = data != null ? (StationEvent) data.getParcelable("stationEvent") : null;
      if (isResumed()) {
         showPending();
      }
   }

   @Override
   public void onResume()
   {
      super.onResume();
      showPending();
   }

   private void showPending()
   {
      // Kept until the root is a StationMonitorFragment, so a station that arrives earlier is
      // shown on a later resume. It is cleared after that, so it is shown only once.
      if (pending != null && getStartFragment() instanceof StationMonitorFragment) {
         ((StationMonitorFragment) getStartFragment()).selectStation(pending.getVehicleEvent().getPoint());
         pending = null;
      }
   }
}
