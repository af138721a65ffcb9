/*
 * Behavior that reloads its items when the camera moves, delaying the work through a Handler tied
 * to the thread that built it. Each update hands the camera to the subclass. If the camera has
 * bounds and the last loaded box is no longer visible, a start is posted after startDelay;
 * otherwise a refresh is posted after delay. Starting stores the current bounds and calls
 * onConnected, and it also schedules the next refresh, so refreshes repeat while bounds exist.
 * Pausing cancels posted tasks and blocks updates until resume, which refreshes at once.
 */
package app.timetable;

import android.os.Handler;

/**
 * Behavior refreshing its items with a delay after the camera state changed.
 */
public abstract class DelayedBehavior extends Behavior {
    
    /**
     * Refresh interval in milliseconds; zero or less turns off the repeating refresh.
     */
    public int delay = 0;
    
    private int startDelay = 300;
    
    /**
     * Bounds loaded at the last start; while null, isChanged reports a change.
     */
    private BoundingBox connection;
    
    private SurroundingController source;
    
    private boolean active = false;
    
    private boolean paused = false;
    
    private Handler handler = new Handler();
    
    private Runnable checkTask = new RefreshRunnable2(this);
    
    private Runnable startTask = new StartRunnable(this);
    
    public DelayedBehavior(SurroundingController sc) {
        this.source = sc;
    }
    
    // 0: cancel pending tasks, 1: start after startDelay, 2: refresh after delay
    private void schedule(int step) {
        // Both tasks are cancelled before any new post, so at most one of them is pending at a
        // time.
        handler.removeCallbacks(checkTask);
        handler.removeCallbacks(startTask);
        switch (step) {
        case 0:
            break;
        case 1:
            handler.postDelayed(startTask, startDelay);
            break;
        case 2:
            if (this.delay > 0)
                handler.postDelayed(checkTask, this.delay);
            break;
        default:
            throw new UnsupportedOperationException();
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        refresh();
    }
    
    @Override
    public final void onPause() {
        paused = true;
        schedule(0);
        super.onPause();
    }
    
    @Override
    public final void onControllerAttached(SurroundingController sc, MapController mc) {
        update();
    }
    
    public final void refresh() {
        connection = null;
        // A refresh discards the loaded bounds. With camera bounds it starts at once; without them
        // it empties the items and their overlays.
        if (hasConnection(source.getCamera())) {
            start();
        } else {
            items.clear();
            updateOverlays();
        }
    }
    
    protected final void update() {
        MapCamera camera = source.getCamera();
        onStateUpdated(camera);
        if (!paused) {
            // Without bounds, the items are stopped only if the behavior had been active.
            if (hasConnection(camera)) {
                active = true;
                // When the loaded box is no longer visible, or no box is loaded, a start is
                // deferred by startDelay; otherwise only the periodic refresh is rescheduled.
                if (isChanged(camera)) {
                    schedule(1);
                } else {
                    schedule(2);
                }
            } else if (active) {
                connection = null;
                stop();
            }
        }
    }
    
    public void stop() {
        items.clear();
        updateOverlays();
        setActive(false);
    }
    
    final void start() {
        // Rescheduling here also cancels a pending start.
        schedule(2);
        MapCamera camera = source.getCamera();
        connection = camera.bounds;
        onConnected(camera);
    }
    
    /**
     * Called at each update with the current camera state.
     */
    protected abstract void onStateUpdated(MapCamera state);
    
    protected abstract void onConnected(MapCamera state);
    
    public boolean hasConnection(MapCamera state) {
        return state.bounds != null;
    }
    
    public boolean isChanged(MapCamera state) {
        return connection == null ? true : !source.isVisible(this.connection);
    }
    
}
