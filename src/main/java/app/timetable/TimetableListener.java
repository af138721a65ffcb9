/*
 * Receives each finished request, then one completion call at the end.
 */
package app.timetable;

public interface TimetableListener {
    void onProgress(PersonalTimetableRequest newTimetable);

    void onComplete();
}
