/*
 * Gives touch handling one event API across platform levels. wrap builds a PointerMotionEvent and
 * falls back to this single-pointer wrapper when that class fails verification with a VerifyError.
 */
package app.timetable;

import android.view.MotionEvent;

/**
 * Ein Wrapper zum Integrieren von Pointer Support auf älteren Android-Versionen
 */

public class MotionEventWrapper {

  protected MotionEvent event;

  protected MotionEventWrapper(MotionEvent event) {
    this.event = event;
  }


  /**
   * Callers should obtain wrappers through this method rather than the constructor.
   */
  public static MotionEventWrapper wrap(MotionEvent event) {
    MotionEventWrapper retEvent;
    try {
      retEvent = new PointerMotionEvent(event);
    } catch (VerifyError e) {
      //Multi-touch not supported
      retEvent = new MotionEventWrapper(event);
    }
    return retEvent;
  }

  public final int getAction() {
    return event.getAction();
  }

  /**
   * Only pointer index 0 is accepted here; it maps to the event's primary coordinate.
   */
  public float getX(int pointerIndex) {
    if (pointerIndex > 0) {
      throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }
    return event.getX();
  }

  public float getY(int pointerIndex) {
    if (pointerIndex > 0) {
      throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
    }
    return event.getY();
  }

  /**
   * The fallback always reports exactly one pointer.
   */
  public int getPointerCount() {
    return 1;
  }

  public final long getEventTime() {
    return event.getEventTime();
  }
}
