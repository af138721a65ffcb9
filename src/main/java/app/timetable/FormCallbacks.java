/*
 * Forwards the search form's reset, time and adjustment clicks to the host fragment, and turns
 * applyExpanded(true) into a new search and applyExpanded(false) into cancelling the pending one.
 */
package app.timetable;

import android.content.Context;

final class FormCallbacks extends SearchOptionsController {
    private TimetableSearchFragment host;

    FormCallbacks(TimetableSearchFragment host, Context context) {
        super(context);
        this.host = host;
    }

    protected final void onReset() {
        this.host.resetSearch();
    }

    protected final void onTimeClick() {
        this.host.showTimePicker();
    }

    protected final void onAdjustClick() {
        this.host.showAdjustments();
    }

    public final void applyExpanded(boolean expanded) {
        if(expanded) {
            this.host.search();
        } else {
            this.host.cancelPending();
        }

    }
}
