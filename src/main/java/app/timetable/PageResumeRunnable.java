/*
 * Posted from onResume, it applies the fragment's pendingPage, but only if the fragment is still
 * resumed when it runs.
 */
package app.timetable;

final class PageResumeRunnable implements Runnable {

  private TripPagerFragment fragment;

  PageResumeRunnable(final TripPagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    if (fragment.isResumed()) {
      fragment.updatePageVisibility(fragment.pendingPage);
    }
  }
}
