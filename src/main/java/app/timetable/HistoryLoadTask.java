package app.timetable;

import android.os.AsyncTask;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.view.inputview.HistoryListView;

import java.util.List;

/**
 * Loads the items of either history list; loadItems runs off the UI thread, so it must not touch
 * views.
 */
public final class HistoryLoadTask<T> extends AsyncTask<Void, Void, List<T>> {

    private HistoryListView<T> view;

    public HistoryLoadTask(HistoryListView<T> view) {
        this.view = view;
    }

    @Override
    protected final List<T> doInBackground(Void... params) {
        return this.view.loadItems();
    }

    @Override
    protected final void onPostExecute(List<T> points) {
        // Skips the view update if the task was cancelled before completing.
        if (!isCancelled()) {
            view.showItems(points);
            // emptyText is shown only when a progress bar exists; it is assumed non-null then.
            if (view.progressBar != null) {
                view.progressBar.setVisibility(View.GONE);
                view.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
