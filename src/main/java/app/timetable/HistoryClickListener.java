/*
 * Receives open and favorite-toggle events for a saved point, without long press.
 */
package app.timetable;

public interface HistoryClickListener {

    void onOpen(SavedPoint point);

    void onFavoriteToggled(SavedPoint point);
}
