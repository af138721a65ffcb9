package app.timetable;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Runs the app's background tasks on the shared thread pool.
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static Executor getInstance() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * Starts the task on the thread pool and returns it.
     */
    @SafeVarargs
    public static <P, T extends AsyncTask<P, ?, ?>> T execute(final T task, final P... params) {
        // AsyncTask runs each task only once and must be started on the main thread.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
