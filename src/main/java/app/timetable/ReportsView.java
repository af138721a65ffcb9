package app.timetable;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Reports tab: its root is the ReportsFragment; update stats handed to the tab (KEY_UPDATE_STATS)
 * go to that fragment's handleResult.
 */
public final class ReportsView extends NavigationFragment {

    /**
     * Prefixed with the class name, so the key is unlikely to clash with other extras in the same
     * bundle.
     */
    public static final String KEY_UPDATE_STATS = ReportsView.class.getName() + ".UPDATE_STATS";

    @Override
    protected final Fragment createRootFragment() {
        return new ReportsFragment();
    }

    @Override
    public final void onContentReady(Bundle data) {
        final UpdateStats stats = data != null ? (UpdateStats) data.getParcelable(KEY_UPDATE_STATS) : null;
        final Fragment root = getStartFragment();
        // Stats are dropped when the root is not yet a ReportsFragment; unlike the monitor tab,
        // nothing is kept for later.
        if (stats != null && root instanceof ReportsFragment) {
            ((ReportsFragment) root).handleResult(stats);
        }
    }
}
