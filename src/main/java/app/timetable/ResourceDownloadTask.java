/*
 * Downloads one resource entry in the background for the manager, then clears the entry's active
 * flag whether the task finishes or is cancelled.
 */
package app.timetable;

import android.os.AsyncTask;

final class ResourceDownloadTask extends AsyncTask<Void, Void, Void> {

    private ResourceManager manager;
    private ResourceEntry entry;
    private Runnable callback;

    ResourceDownloadTask(ResourceManager manager, ResourceEntry entry) {
        super();
        this.manager = manager;
        this.entry = entry;
        this.callback = null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // downloadEntry gets up to three attempts, and its success result is discarded here.
        manager.downloadEntry(entry,3);
        return null;
    }

    @Override
    protected final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        entry.setActive(false);
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected final void onCancelled() {
        // Clears the flag here too, because onPostExecute does not run for a cancelled task.
        entry.setActive(false);
        super.onCancelled();
    }

}
