/*
 * Timer task that runs a station monitor request and then calls onComplete, which subclasses
 * override. Cancelling the task suppresses that callback.
 */
package app.timetable;

import java.util.TimerTask;

public class RequestTimerTask extends TimerTask {
    private static String tag = RequestTimerTask.class.getSimpleName();
    private StationMonitorRequest mRequest;
    private final boolean mUpdateDateTime;
    private boolean mCancelled = false;

    public RequestTimerTask(StationMonitorRequest request, boolean updateDateTime) {
        mRequest = request;
        mUpdateDateTime = updateDateTime;
    }

    @Override
    public void run() {
        // Reset at the start of each run, so only a cancel issued during this run suppresses
        // onComplete.
        mCancelled = false;
        final HttpRequest duplicate = mRequest;
        try {
            if (mUpdateDateTime) {
                // Sets the requested time to now, so each run asks about the present moment rather
                // than the first one.
                mRequest.getStationMonitor().setDesiredDatetime(new DateTime());
            }
            mRequest.clearResponseException();
            mRequest.execute();

        } catch (Exception e) {
            // failures are ignored; completion is still reported below
        }
        if (!mCancelled) {
            onComplete(mRequest);
        }
    }

    @Override
    public boolean cancel() {
        // The flag is set even when super.cancel returns false, so a run already in progress still
        // skips onComplete.
        boolean futureCancelled = super.cancel();
        mCancelled = true;
        return futureCancelled;
    }

    public void onComplete(HttpRequest request) {
        // Do nothing
    }
}
