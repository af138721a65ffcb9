package app.timetable;

/**
 * Marker of the overview pages.
 */
public interface PageContract {
}
