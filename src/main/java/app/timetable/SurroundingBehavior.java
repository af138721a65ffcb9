/*
 * Loads the points inside the camera's bounding box from the point database on a background thread
 * and turns them into map items. The priority saved by onStateUpdated decides whether only basic
 * points are queried. A connection needs the base condition plus the enabled "oepnv" feature, and
 * a change of features refreshes while a manager is set. A new connection or stop cancels the
 * query in flight.
 */
package app.timetable;

import android.os.AsyncTask;

import java.util.List;

/**
 * Shows the stations of the points database around the camera: the basic ones at zoom priority 0,
 * all from priority 1 on, while the public transport group is enabled in the options.
 */
public class SurroundingBehavior extends DelayedBehavior implements FeatureListener {

    private final FeatureToggles options;

    private AsyncTask<BoundingBox, Void, List<Journey2>> running;

    private int priority;

    public SurroundingBehavior(SurroundingController sc, FeatureToggles options) {
        super(sc);
        this.options = options;
        options.addListener(this);
    }

    @Override
    public final int evaluate(MapCamera state) {
        // Example: priority 0 evaluates to 1, and priority 1 or more evaluates to 2.
        return state.priority > 0 ? 2 : 1;
    }

    @Override
    protected final void onStateUpdated(MapCamera state) {
        priority = state.priority;
    }

    @Override
    public final boolean hasConnection(MapCamera state) {
        return super.hasConnection(state) && options.isEnabled("oepnv");
    }

    @Override
    protected final void onConnected(MapCamera state) {
        // cancel(false) lets the old query run to its end, but its onPostExecute is not called, so
        // its stale results never replace newer ones.
        if (running != null)
            running.cancel(false);
        // Captured now, because priority may change before the background query runs; priority 0
        // asks for basic points only.
        final boolean onlyBasicPoints = priority < 1;
        setActive(true);
        running = new AsyncTask<BoundingBox, Void, List<Journey2>>() {
            @Override
            protected List<Journey2> doInBackground(BoundingBox... boxes) {
                BoundingBox b = boxes[0];
                return PointDatabase.getInstance().queryPointsInBox(b.minLat, b.minLon, b.maxLat, b.maxLon,
                        onlyBasicPoints);
            }

            @Override
            protected void onPostExecute(List<Journey2> points) {
                running = null;
                // With no manager set, the loaded points are dropped.
                if (manager == null)
                    return;
                items.clear();
                for (Journey2 point : points)
                    items.add(new PointItem2(point));
                updateOverlays();
                setActive(false);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, state.bounds);
    }

    @Override
    public final void stop() {
        if (running != null) {
            running.cancel(false);
            running = null;
        }
        super.stop();
    }

    @Override
    public final void onFeaturesChanged(FeatureToggles features) {
        // Refreshes only while a manager is set.
        if (manager != null)
            refresh();
    }
}
