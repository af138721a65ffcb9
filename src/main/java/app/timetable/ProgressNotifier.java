/*
 * Progress snapshot posted to the main handler; when run, it hands the progress and total captured
 * at construction to the manager's listener, if one is still registered.
 */
package app.timetable;

final class ProgressNotifier implements Runnable {

    private ResourceManager manager;
    private int total;
    private int progress;

    /**
     * Note the argument order: progress comes before total.
     */
    ProgressNotifier(ResourceManager manager, int progress, int total) {
        this.manager = manager;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        ResourceListener listener = manager.getListener();
        if (listener != null) listener.onProgress(progress, total);
    }
}
