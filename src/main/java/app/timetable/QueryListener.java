package app.timetable;

import de.allavan.uptrade.android.fahrinfo.activity.tabs.MainTabActivity;

/**
 * Opens the tab requested for a newly selected entry.
 */
public final class QueryListener implements TabVisitor {

    /** The main activity the events are most likely sourced from. */
    private MainTabActivity activity;

    /**
     * Creates a visitor that starts queries implied by {@link TabVisitor}
     * events that are forwarded from the given activity.
     */
    public QueryListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void visit(String q) {
        // A name without a matching tab is ignored, so nothing opens.
        try {
            activity.tabManager.openTab(q, null);
        } catch (NotFoundException exception) {
            // the tab is not available; ignore
        }
    }
}
