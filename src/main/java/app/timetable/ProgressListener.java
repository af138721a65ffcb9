/*
 * Callback that receives each personal timetable request once its thread is done with it.
 */
package app.timetable;

interface ProgressListener {
    void onProgress(PersonalTimetableRequest personalTimetableRequest);
}
