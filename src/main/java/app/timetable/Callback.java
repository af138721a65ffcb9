/*
 * Callback for code that wants to hear that something was updated.
 */
package app.timetable;

public interface Callback
{
  public abstract void onUpdate();
}
