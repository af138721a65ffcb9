/*
 * Map behaviour that loads mobility offers around the camera on a background thread. The
 * constructor subscribes to the feature toggles. Whenever the base class connects it, onConnected
 * cancels any earlier load, builds search options from the enabled keys and runs a
 * surrounding-points search for the camera bounds. The result replaces the items on the UI thread,
 * and a toggle change triggers refresh while a manager is attached.
 */
package app.timetable;

import android.os.AsyncTask;

import java.util.List;

/**
 * Shows the mobility offers (car sharing, taxis, rental and bike stations) that the server finds
 * around the camera for the product groups enabled in the options, from zoom priority 1 on; the
 * stations the server lists as well are left to SurroundingBehavior.
 */
public class ExtendedSurroundingBehavior extends DelayedBehavior implements FeatureListener {

    private final FeatureToggles options;

    private AsyncTask<BoundingBox, Void, List<Place2>> running;

    public ExtendedSurroundingBehavior(SurroundingController sc, FeatureToggles options) {
        super(sc);
        this.options = options;
        options.addListener(this);
    }

    @Override
    public final int evaluate(MapCamera state) {
        return state.priority > 0 ? 2 : 0;
    }

    /**
     * Left empty: camera moves do nothing here, and loading happens only in onConnected.
     */
    @Override
    protected final void onStateUpdated(MapCamera state) {
    }

    @Override
    public final boolean hasConnection(MapCamera state) {
        return super.hasConnection(state) && state.priority > 0;
    }

    @Override
    protected final void onConnected(MapCamera state) {
        // cancel(false) lets a running search finish, but AsyncTask then skips onPostExecute, so
        // an older result cannot overwrite a newer one.
        if (running != null)
            running.cancel(false);
        final SearchOptions searchOptions = new SearchOptions();
        searchOptions.setDomains(ProductRegistry.getInstance().getSectionsByNames(options.getEnabledKeys()));
        setActive(true);
        running = new AsyncTask<BoundingBox, Void, List<Place2>>() {
            @Override
            protected List<Place2> doInBackground(BoundingBox... boxes) {
                SurroundingSearch search = new SurroundingSearch();
                search.setSearchBox(new SearchBox(boxes[0]));
                SurroundingPointsTask task = new SurroundingPointsTask(search, searchOptions);
                task.execute();
                return task.getPoints().getSurroundingPoints();
            }

            @Override
            protected void onPostExecute(List<Place2> points) {
                running = null;
                // With no manager attached, the result is dropped.
                if (manager == null)
                    return;
                items.clear();
                for (Place2 point : points) {
                    if (point.getTypeId() != 0)
                        items.add(new PointItem2(point));
                }
                updateOverlays();
                setActive(false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, state.bounds);
    }

    @Override
    public final void stop() {
        // Clears the task before the base class stops.
        if (running != null) {
            running.cancel(false);
            running = null;
        }
        super.stop();
    }

    @Override
    public final void onFeaturesChanged(FeatureToggles features) {
        if (manager != null)
            refresh();
    }
}
