/*
 * Hosts a ViewPager of trip detail pages and keeps the active page, the title and the options menu
 * in step with it. pendingPage is the page meant to be shown and drives the title and menu
 * lookups; selectedPage is the one last marked active. updatePageVisibility moves from one to the
 * other and cancels the task of the page being left. Selection flows from onPageSelected through
 * selectPage, onResume posts a PageResumeRunnable to reapply pendingPage, and onPause clears the
 * active page. Child pages are found through TripPagerAdapter.detailPageTag with R.id.viewpager as
 * the container id.
 */
package app.timetable;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.allavan.uptrade.android.fahrinfo.R;

public class TripPagerFragment extends TimetableFragment implements OnPageChangeListener {

  /**
   * Package-private so that PageResumeRunnable can read it; -1 means no page has been chosen yet.
   */
  int pendingPage = -1;
  /**
   * -1 means no page is active.
   */
  private int selectedPage = -1;
  private ViewPager viewPager = null;
  private TripPagerAdapter pagerAdapter = null;
  private View rootView;
  private Handler handler;

  public TripPagerFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    
    boolean triggerReload = false;
    // Without a timetable at getTimetableAt(-1), the fragment finishes instead of showing a pager.
    if (getTimetableAt(-1) == null) {
      triggerReload = true;
    }

    if (triggerReload) {
      finish();
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // A view is built only when onDestroyView kept no earlier one.
    if (rootView == null) {
      rootView //
          = inflater.inflate(R.layout.fragment_trip_pager, container, false);
      viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

      if (pagerAdapter == null) {
        pagerAdapter = new TripPagerAdapter(getChildFragmentManager());
      }

      pagerAdapter.setTripState(getTimetableAt(-1));

      viewPager.setOnPageChangeListener(this);
      viewPager.setAdapter(pagerAdapter);

      // Restores the page that was chosen before the view was recreated.
      if (pendingPage >= 0) {
        viewPager.setCurrentItem(pendingPage);
      }
    }

    return viewPager;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (handler == null) {
      handler = new Handler();
    }
    // Posting runs the update after the current main-thread work; the runnable checks isResumed
    // again because the fragment may pause in between.
    final PageResumeRunnable task = new PageResumeRunnable(this);
    handler.post(task);
  }

  @Override
  public void onPause() {
    super.onPause();
    // -1 cancels the task of the active page and leaves no page active.
    updatePageVisibility(-1);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    final MessageFragment pageFragment = currentPageFragment();
    if (pageFragment instanceof TripDetailFragment) {
      TripDetailFragment.inflateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public final Journey setTimetable(Journey state) {
    // The adapter gets the value that super returns, while the caller gets back the state that was
    // passed in.
    final Journey result = super.setTimetable(state);
    if (pagerAdapter != null) {
      pagerAdapter.setTripState(result);
    }
    return state;
  }

  @Override
  public void onDestroyView() {
    // When removeViews returns false, the references are dropped, so the next onCreateView builds
    // a new view and adapter; otherwise both are reused.
    if (!TimetableSpans.removeViews(viewPager)) {
      rootView = null;
      viewPager = null;
      pagerAdapter = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    viewPager = null;
    pagerAdapter = null;
  }

  public final void setPageTitle(final int position, final CharSequence title) {
    // Title updates from pages other than pendingPage are ignored.
    if (position == pendingPage) {
      updateTitle(title);
    }
  }

  public final void selectPage(final int position) {
    // A page is activated only while the fragment is visible; pendingPage is still updated, so
    // onResume can apply it later.
    if (isVisible()) {
      updatePageVisibility(position);
    }

    if (position != pendingPage) {
      if (viewPager != null) {
        viewPager.setCurrentItem(position);
      }
      this.pendingPage = position;
    }

    // The title falls back to the chosen page's text, if that page exists yet.
    final MessageFragment fragment = currentPageFragment();
    if (fragment != null) {
      final CharSequence fallbackText = fragment.getFallbackText();
      updateTitle(fallbackText);
    }
  }

  final void updatePageVisibility(final int position) {
    // Selecting the active page again does nothing; otherwise the old page is deactivated before
    // the new one is activated.
    if (position != selectedPage) {
      if (selectedPage >= 0) {
        setPageResumed(selectedPage, false);
      }

      if (position >= 0) {
        setPageResumed(position, true);
        // The menu was built before the page existed; it is rebuilt for the shown page.
        getActivity().supportInvalidateOptionsMenu();
      }
      selectedPage = position;
    }
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset,
      final int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
    selectPage(position);
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
  }

  private void setPageResumed(final int position, final boolean resumed) {
    final String tag = TripPagerAdapter.detailPageTag(R.id.viewpager, position);
    final Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
    // Pages that do not exist yet are skipped; activating only calls noOp, while deactivating
    // cancels the page's task.
    if (fragment instanceof TripDetailFragment) {
      TripDetailFragment detailFragment = (TripDetailFragment) fragment;
      if (resumed) {
        TripDetailFragment.noOp();
      } else {
        detailFragment.cancelTask();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final MessageFragment pageFragment = this.currentPageFragment();
    // Only a detail page handles menu items; returning false lets other handlers process the item.
    if (pageFragment instanceof TripDetailFragment) {
      TripDetailFragment detailFragment = (TripDetailFragment) pageFragment;
      return detailFragment.handleMenuItem(item, true);
    }
    return false;
  }

  private MessageFragment currentPageFragment() {
    final MessageFragment fragment;
    // Without an activity there is no page to look up, so null is returned.
    if (getActivity() == null) {
      fragment = null;
    } else {
      final String tag = TripPagerAdapter.detailPageTag(R.id.viewpager, pendingPage);
      fragment = (MessageFragment) getChildFragmentManager().findFragmentByTag(tag);
    }
    return fragment;
  }
}
