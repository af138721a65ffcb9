/*
 * Task posted by DelayedBehavior's handler; it calls refresh on its behavior when it runs.
 */
package app.timetable;

final class RefreshRunnable2 implements Runnable {
    
    private DelayedBehavior target;
    
    RefreshRunnable2(DelayedBehavior fg) {
        this.target = fg;
    }
    
    @Override
    public final void run() {
        this.target.refresh();
    }
    
}
