package app.timetable;

/**
 * Elements that tick.
 */
public interface TickListener {

  /** Called on a tick. */
  void onTick(long time);
}
