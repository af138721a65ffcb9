/*
 * Callback that carries a single changed int value.
 */
package app.timetable;

public interface IntCallback
{
  public abstract void onValueChanged(int value);
}
