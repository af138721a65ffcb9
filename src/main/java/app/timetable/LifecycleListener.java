/*
 * Listener told when something starts and when it stops.
 */
package app.timetable;

public interface LifecycleListener
{
  public abstract void onStart();
  public abstract void onStop();
}
