/*
 * Background task that starts one TimetableRequestThread per journey, waits for all of them, and
 * relays their results to a TimetableListener. Each thread calls onProgress, which publishes its
 * request so the listener hears it through onProgressUpdate. After every thread has been joined,
 * onPostExecute reports completion. Cancelling the task silences both callbacks.
 */
package app.timetable;

import android.os.AsyncTask;

class TimetableTask extends AsyncTask<Journey, PersonalTimetableRequest, Void> implements ProgressListener {
    private static final String tag = TimetableTask.class.getSimpleName();

    private final TimetableListener mListener;

    public TimetableTask(TimetableListener timetableListener) {
        if (timetableListener == null) {
            throw new NullPointerException();
        }
        mListener = timetableListener;
    }

    protected Void doInBackground(Journey... timetables) {
        return loadTimetables(timetables);
    }

    protected void onProgressUpdate(PersonalTimetableRequest[] request) {
        super.onProgressUpdate(request);
        if (!isCancelled() && request != null && request.length > 0) {
            mListener.onProgress(request[0]);
        }
    }

    protected void onPostExecute(Void voida) {
        super.onPostExecute(voida);
        if (!isCancelled())
            mListener.onComplete();
    }

    /**
     * When a journey's thread cannot be created or started, its slot is left null and the join
     * loop skips it. A null input starts nothing and returns at once.
     */
    private Void loadTimetables(Journey... tables) {
        TimetableRequestThread[] threads = null;

        if (tables != null) {
            int j = 0;
            int length = tables.length;
            threads = new TimetableRequestThread[length];
            for (Journey table : tables) {
                try {
                    threads[j] = new TimetableRequestThread(table, this);
                    threads[j].start();
                } catch (Exception e) {
                    DateFormatHolder.release();
                    threads[j] = null;
                }
                j++;
            }
        }
        if (threads != null) {
            // Joining keeps doInBackground running until every request thread has ended, so
            // completion is published only after all progress calls.
            for (TimetableRequestThread thread : threads) {
                if (thread != null) {
                    try {
                        thread.join();
                    } catch (InterruptedException e2) {}
                }
            }
        }
        return null;
    }

    public final void onProgress(PersonalTimetableRequest personalTimetableRequest) {
        publishProgress(new PersonalTimetableRequest[] { personalTimetableRequest });
    }
}
