/*
 * Callback for open, favorite-toggle and long-press actions on saved routes.
 */
package app.timetable;

public interface TimetableHistoryListener {

    void onOpen(SavedRoute point);

    void onFavoriteToggled(SavedRoute point);

    void onLongPress(SavedRoute point);
}
