/*
 * Downloads the map manifest of one DataProvider in the background and hands back the provider, or
 * null when the cache failed, to MapListFragment. A result that arrives while the fragment is not
 * resumed is parked in pendingPlan instead of being delivered. Cancelling dismisses the fragment's
 * progress dialog.
 */
package app.timetable;

import android.os.AsyncTask;

final class LoadMapTask
    extends AsyncTask< DataProvider, Void, DataProvider > {

    private MapListFragment fragment;

    private final ResourceManager cache;

    LoadMapTask(final MapListFragment fragment, final ResourceManager cache) {
        super();
        this.fragment = fragment;
        this.cache = cache;
    }

    private DataProvider loadMap(DataProvider... nav) {
        // Only the first argument is used; calling with no provider throws
        // ArrayIndexOutOfBoundsException.
        DataProvider result = nav[0];
        try {
            final ResourceEntry entry = this.cache
                    .getEntry(result.getMapManifestPath());
            this.cache.downloadEntry(entry, 1);
        } catch (CacheException ex) {
            // A null result tells the fragment the download failed.
            result = null;
        }
        return (result);
    }

    @Override
    protected final DataProvider doInBackground(DataProvider... nav) {
        return (loadMap(nav));
    }

    @Override
    protected final void onPostExecute(final DataProvider result) {
        if (!isCancelled()) {
            // Cleared in both branches, but only when the task was not cancelled.
            this.fragment.downloadTask = null;
            if (this.fragment.isResumed()) {
                this.fragment.onMapLoaded(result);
                super.onPostExecute(result);
            } else {
                this.fragment.pendingPlan = result;
            }
        }
    }

    @Override
    protected final void onCancelled() {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
        super.onCancelled();
    }

}
