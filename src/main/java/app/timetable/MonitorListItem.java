package app.timetable;

import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * The progress bar of a search form ("timetable" or "monitor"): it shows while the form is
 * expanded, that is while a search or a refresh runs.
 */
final class MonitorListItem extends ListItem {
    final String kind;

    MonitorListItem(String kind) {
        super(R.id.search_progress);
        this.kind = kind;
    }

    @Override
    public final void applyExpanded(boolean expanded) {
        // Before the view exists the call is ignored; this call does not store the state for
        // later.
        if (hasView())
            view.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
