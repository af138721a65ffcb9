/*
 * Runs an UpdateAction off the main thread, then passes its boolean result and any progress values
 * to the manager's current listener on the main thread.
 */
package app.timetable;

import android.os.AsyncTask;

final class ManifestUpdateTask extends AsyncTask<Void, Integer, Boolean> {
    private ResourceManager manager;
    private UpdateAction action;
    ManifestUpdateTask(ResourceManager manager, UpdateAction action) {
        super();
        this.manager = manager;
        this.action = action;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return action.performUpdate();
    }

    @Override
    protected final void onPostExecute(Boolean aBoolean) {
        // Clears the manager's downloadTask only if it still refers to this task, so a newer task
        // started meanwhile stays tracked and isDownloading stays true for it.
        if (manager.downloadTask == this) manager.downloadTask = null;
        ResourceListener listener = manager.getListener();
        // The listener is held weakly and may be gone.
        if (listener != null) listener.onComplete(aBoolean);
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        ResourceListener listener = manager.getListener();
        if (listener != null) listener.onProgress(values);
    }
}
