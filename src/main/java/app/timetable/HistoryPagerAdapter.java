/*
 * Supplies titles for the two history pages by matching each position against the fragment's tab
 * constants: timetable history, point history, and an empty title for any other position.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

final class HistoryPagerAdapter extends TwoPageAdapter {
    private TimetableSearchFragment host;

    HistoryPagerAdapter(TimetableSearchFragment host) {
        this.host = host;
    }

    public final CharSequence getPageTitle(int position) {
        return position == TimetableSearchFragment.timetableTab.intValue()?this.host.getString(R.string.history_title_timetables):(position == TimetableSearchFragment.pointsTab.intValue()?this.host.getString(R.string.history_title_points):"");
    }
}
