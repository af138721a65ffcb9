package app.timetable;

import android.os.Handler;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Timer implementation that calls the given listener at the start of each interval (a minute by
 * default), based on the time returned by {@link #getCurrentTime()}.
 * <p>
 * To start the ticking, the {@link #setRunning(boolean)} must be called with param true.
 */
public abstract class PeriodicTimer implements Runnable {
  @SuppressWarnings("unused")
  private static final String CLASSNAME = PeriodicTimer.class.getSimpleName();

  // controlling vars
  private final TickListener listener;
  private final Handler handler;
  private boolean scheduled = false;

  // times and intervals
  private final Calendar calendar = new GregorianCalendar();
  private final int[] calendarFields = new int[] { Calendar.MILLISECOND, Calendar.SECOND,
      Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE, Calendar.MONTH, Calendar.YEAR };

  private int intervalField = Calendar.MINUTE;
  private long delayMillis = 500;

  private int fieldIndex = -1;

  public PeriodicTimer(TickListener listener) {
    this(listener, new Handler());
  }

  private PeriodicTimer(TickListener listener, Handler handler) {
    this.listener = listener;
    this.handler = handler;

    // Works out the index of the default MINUTE field in calendarFields.
    setIntervalField(intervalField);
  }

  public final void setRunning(boolean running) {
    // Calls that do not change the running state are ignored, so no second tick gets scheduled.
    if (scheduled != running) {
      if (running) {
        scheduleNext(getCurrentTime());
      } else {
        cancel();
      }
      scheduled = running;
    }
  }

  private void scheduleNext(long now) {
    // Removes any pending tick first so that only one callback is queued at a time.
    cancel();

    // calculate next tick
    calendar.setTimeInMillis(now);
    final long current = calendar.getTimeInMillis();

    calendar.add(intervalField, 1);

    // Clears every field finer than the interval. Example: at 10:15:42.300 a minute interval gives
    // 10:16:00.000.
    for (int f = fieldIndex - 1; f >= 0; --f) {
      calendar.set(calendarFields[f], 0);
    }

    final long next = calendar.getTimeInMillis();
    // The extra 500 ms puts the tick just after the boundary, so getCurrentTime already reads the
    // new interval.
    final long delay = next - current + delayMillis;

    // schedule next tick
    handler.postDelayed(this, delay);
  }

  private void cancel() {
    handler.removeCallbacks(this);
  }

  /**
   * Called by the handler on each tick; schedules the next tick and notifies the listener.
   */
  @Override
  public void run() {
    final long now = getCurrentTime();
    // The next tick is scheduled before the listener is called, so the timer keeps running even if
    // onTick throws.
    scheduleNext(now);
    listener.onTick(now);
  }

  /**
   * Returns the current time in milliseconds.
   */
  protected abstract long getCurrentTime();

  private void setIntervalField(int intervalField) {
    this.intervalField = intervalField;
    this.fieldIndex = -1;

    for (int i = 0; i < calendarFields.length; i++) {
      if (calendarFields[i] == intervalField) {
        // When the field is not in the list, fieldIndex stays -1 and no finer fields are cleared.
        this.fieldIndex = i;
        break;
      }
    }
  }
}
