package app.timetable;

/**
 * Minute ticker on the server-corrected clock: tells its listener at the start of every minute.
 */
public final class LocationUpdater extends PeriodicTimer {

  public LocationUpdater(TickListener listener) {
    super(listener);
  }

  @Override
  protected long getCurrentTime() {
    // Server time rather than device time, so the ticks line up with the server's minutes.
    return Clock.getInstance().getCurrentServerTime();
  }
}
