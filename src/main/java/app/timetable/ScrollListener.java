/*
 * Receives scroll offsets, either alone or together with the ObservableHScrollView that reported
 * them.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.view.graphictimetable.ObservableHScrollView;

public interface ScrollListener {

    void onScrolled(int scrollX, int scrollY);

    void onViewScrolled(ObservableHScrollView view, int scrollX, int scrollY);
}
