/*
 * Tab that lists webcam images and refreshes them every 30 seconds while it is shown. onCreateView
 * reads the webcam definitions from the "Webcams" setting into webcams. refresh then starts a
 * WebcamLoadTask over that list; the task fills visibleWebcams, the list the adapter shows, and
 * calls scheduleRefresh to post the next refresh. The spinner flag marks a running load, onResume
 * refreshes only when that flag is off, and onPause stops both the pending refresh and the load.
 */
package app.timetable;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class WebcamFragment extends BaseTabFragment {

    static final String TAG = WebcamFragment.class.getSimpleName();

    private MenuItem spinnerItem;

    WebcamAdapter adapter;
    TextView infoView;

    private boolean spinnerVisible = false;

    final List<Webcam> webcams = new ArrayList<>();
    /**
     * webcams holds every configured entry in setting order, and WebcamLoadTask pairs its results
     * with it by index. visibleWebcams holds only the entries that have an image.
     */
    final List<Webcam> visibleWebcams = new ArrayList<>();

    private AsyncTask<?, ?, ?> loadTask = null;

    private final Runnable refreshRunnable = new RefreshRunnable3(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_webcams, container, false);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        adapter = new WebcamAdapter(getActivity(), visibleWebcams);
        listView.setAdapter(adapter);

        infoView = (TextView) v.findViewById(R.id.tv_info);
        infoView.setText(getText(R.string.footer_lastrefresh_time_never));

        // Cleared so that a recreated view does not append the definitions a second time.
        webcams.clear();

        try {
            final Object definition = SettingsStore.getInstance().getValue(
                    "Webcams");
            try {
                @SuppressWarnings("unchecked")
				final List<HashMap<String, ?>> list = (List<HashMap<String, ?>>) definition;
                // Each map needs a String under "URL" and a CharSequence under "Title"; a missing
                // key gives null for that field.
                for (final HashMap<String, ?> pair : list) {
                    webcams.add(new Webcam((String) pair.get("URL"), (CharSequence) pair.get("Title")));
                }
            } catch (final ClassCastException e) {
                // malformed webcam definition, the list stays as read so far
            }
        } catch (final ColorLookupException e) {
            // no webcam definition available
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.spinner, menu);
        spinnerItem = menu.findItem(R.id.spinner);
        spinnerItem.setVisible(spinnerVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!spinnerVisible) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        // Removing the posted runnable and cancelling the load keep a paused fragment from
        // refreshing or updating its views.
        getView().removeCallbacks(refreshRunnable);
        cancelLoad();
        setSpinnerVisible(false);
        super.onPause();
    }

    @Override
    public final CharSequence getFallbackTitle() {
        return getText(R.string.tab_webcam_title);
    }

    final void refresh() {
        cancelLoad();
        // Any running load is cancelled first, so only the newest task's result reaches the views.
        loadTask = AppExecutors.execute(new WebcamLoadTask(this), webcams);
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public final void scheduleRefresh() {
        // Dropping any earlier post first leaves exactly one pending refresh, 30 seconds out.
        getView().removeCallbacks(refreshRunnable);
        final long DELAY = 30 * DateUtils.SECOND_IN_MILLIS;
        getView().postDelayed(refreshRunnable, DELAY);
    }

    public final void setSpinnerVisible(boolean visible) {
        // The flag is kept so that onCreateOptionsMenu can apply it when the menu item does not
        // exist yet.
        spinnerVisible = visible;
        if (spinnerItem != null) {
            spinnerItem.setVisible(visible);
        }
    }
}
