/*
 * Thread that executes one personal timetable request and always hands it to the progress listener
 * afterwards, whether the request succeeded or not.
 */
package app.timetable;

final class TimetableRequestThread extends Thread {
    private final PersonalTimetableRequest mRequest;
    private final ProgressListener mThreadListener;

    public TimetableRequestThread(Journey timetable, ProgressListener progressListener) {
        super("TimetableRequestThread_" + timetable);
        if (timetable == null) {
            throw new NullPointerException();
        }
        if (progressListener == null) {
            throw new NullPointerException();
        }
        mRequest = new PersonalTimetableRequest(timetable);
        mThreadListener = progressListener;
    }

    public final void run() {
        try {
            mRequest.execute();
        } catch (ApiException e) {
            DateFormatHolder.release();
        } finally {
            mThreadListener.onProgress(mRequest);
        }
    }
}
