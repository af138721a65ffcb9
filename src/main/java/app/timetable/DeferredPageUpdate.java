/*
 * Runnable that, when run, hides the loading spinner of the host fragment's current child if that
 * child is a SearchResultsFragment; any other child is left alone.
 */
package app.timetable;

import android.support.v4.app.Fragment;

final class DeferredPageUpdate implements Runnable {
    private TimetableSearchFragment host;

    DeferredPageUpdate(TimetableSearchFragment host) {
        this.host = host;
    }

    public final void run() {
        Fragment frag = this.host.findChild();
        if(frag instanceof SearchResultsFragment) {
            ((SearchResultsFragment)frag).setSpinnerVisible(false);
        }
    }
}
