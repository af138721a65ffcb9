/*
 * Task posted by DelayedBehavior's handler after the start delay; it calls start on its behavior.
 */
package app.timetable;

final class StartRunnable implements Runnable {
    
    private DelayedBehavior target;
    
    StartRunnable(DelayedBehavior tracker) {
        this.target = tracker;
    }
    
    @Override
    public final void run() {
        this.target.start();
    }
    
}
