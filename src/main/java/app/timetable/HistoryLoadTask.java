package app.timetable;

import android.os.AsyncTask;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.view.inputview.HistoryListView;

import java.util.List;

/**
 * The Boolean parameters are not read; loadItems runs off the UI thread, so it must not touch
 * views.
 */
public final class HistoryLoadTask extends AsyncTask<Boolean, Void, List<SavedPoint>> {

    private HistoryListView view;

    public HistoryLoadTask(HistoryListView view) {
        this.view = view;
    }

    @Override
    protected final List<SavedPoint> doInBackground(Boolean... fav) {
        return this.view.loadItems();
    }

    @Override
    protected final void onPostExecute(List<SavedPoint> points) {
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
