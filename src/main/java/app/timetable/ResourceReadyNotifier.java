/*
 * Posted at the start of checkForUpdates; when run, it signals the manager's listener with an
 * onProgress call carrying no counters.
 */
package app.timetable;

final class ResourceReadyNotifier implements Runnable {

    private ResourceManager manager;

    ResourceReadyNotifier(ResourceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ResourceListener listener = manager.getListener();
        if (listener != null) listener.onProgress();
    }
}
