/*
 * Callback for opening a saved route or toggling its favorite state.
 */
package app.timetable;

public interface TimetableClickListener {

    void onOpen(SavedRoute point);

    void onFavoriteToggled(SavedRoute point);
}
