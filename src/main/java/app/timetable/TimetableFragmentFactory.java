/*
 * Root of the route search tab. It keeps the last link passed to onUriOpened and hands it to the
 * search fragment once that fragment has a view, at once when the tab is resumed, otherwise in
 * onResume.
 */
package app.timetable;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Root of the route search tab; a search link is handed to the search once it is shown.
 */
public final class TimetableFragmentFactory extends NavigationFragment
{
   private Uri pendingUri;
   private String pendingAction;

   @Override
   protected final Fragment createRootFragment()
   {
      return new TimetableSearchFragment();
   }

   @Override
   public final void onUriOpened(Uri uri, String action)
   {
      pendingUri = uri;
      pendingAction = action;
      if (isResumed())
      {
         openPendingUri();
      }
   }

   @Override
   public void onResume()
   {
      super.onResume();
      openPendingUri();
   }

   private void openPendingUri()
   {
      final Fragment root = getStartFragment();
      if (pendingUri != null && root instanceof TimetableSearchFragment && root.getView() != null)
      {
         ((TimetableSearchFragment) root).handleDeepLink(pendingUri, pendingAction);
         // Cleared only after delivery, so a link that arrives before the root's view exists waits
         // for the next resume.
         pendingUri = null;
      }
   }
}
