/*
 * Supplies the pager with one TripDetailFragment per trip of the current Journey. Each page sits
 * in the given FragmentManager under a tag built from the container id and position, so an
 * existing page is found again by tag. Adds and removes from instantiateItem and destroyItem
 * collect in one transaction, which finishUpdate commits and runs. A page receives the journey
 * only when it is created; fragments found by tag keep the journey they were given.
 */
package app.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TripPagerAdapter extends PagerAdapter {

  private Journey tripState;
  private FragmentManager fragmentManager;
  /**
   * Open transaction for the current update batch; null when nothing is pending.
   */
  private FragmentTransaction currentTransaction = null;

  public TripPagerAdapter(FragmentManager fragmentManager) {
    this.tripState = Journey.EMPTY;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    if (currentTransaction == null) {
      currentTransaction = this.fragmentManager.beginTransaction();
    }
    currentTransaction.remove((Fragment) object);
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (currentTransaction != null) {
      final FragmentTransaction commit = currentTransaction;
      currentTransaction = null;
      // commitAllowingStateLoss does not throw if state was already saved, though the change can
      // then be lost on restore.
      commit.commitAllowingStateLoss();
      // Run now, so the pages can be found once the pager has set them up.
      this.fragmentManager.executePendingTransactions();
    }
  }

  @Override
  public int getCount() {
    return this.tripState.getTripCount();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final int containerViewId = container.getId();

    final String fragmentTag = detailPageTag(containerViewId, position);
    BaseTabFragment fragment = (BaseTabFragment) fragmentManager.findFragmentByTag(fragmentTag);

    if (fragment == null) {
      if (currentTransaction == null) {
        currentTransaction = this.fragmentManager.beginTransaction();
      }
      final TripDetailFragment detailFragment = new TripDetailFragment();
      fragment = detailFragment;
      detailFragment.setTrip(this.tripState, position);
      detailFragment.disableOptionsMenu();
      detailFragment.setHasOptionsMenu(false);
      currentTransaction.add(containerViewId, fragment, fragmentTag);
    }
    return fragment;
  }

  public static String detailPageTag(final int containerViewId, final int position) {
    // TripPagerFragment builds this same tag with R.id.viewpager to find pages, so the format must
    // match on both sides.
    return "detailpage:" + containerViewId + ":" + position;
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    // A page whose fragment has no view yet matches nothing.
    return view != null && object instanceof Fragment && ((Fragment) object).getView() == view;
  }

  public final void setTripState(final Journey tripState) {
    if (tripState == null) {
      // Null is rejected so getCount can always call getTripCount.
      throw new NullPointerException();
    }
    this.tripState = tripState;
    notifyDataSetChanged();
  }
}
