/*
 * Receives open, favorite-toggle and long-press events for saved points from HistoryAdapter.
 */
package app.timetable;

public interface HistoryListener {

    void onOpen(SavedPoint point);

    void onFavoriteToggled(SavedPoint point);

    void onLongPress(SavedPoint point);
}
