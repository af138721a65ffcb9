/*
 * Forwards every touch event it receives to one target view after moving the event into the
 * target's own coordinates, with no hit test against a delegate area.
 */
package app.timetable;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaDelegate extends TouchDelegate {
   private View targetView;

   public TouchAreaDelegate(final View targetView) {
      // The empty Rect is never consulted, because onTouchEvent below does not call the base
      // implementation.
      super(new Rect(), targetView);
      this.targetView = targetView;
   }

   @Override
   public final boolean onTouchEvent(final MotionEvent event) {
      final View tv = targetView;
      // X and Y are shifted by the view's left and top.
      event.setLocation(event.getX() - tv.getLeft(), event.getY() - tv.getTop());
      // The event object is changed in place, so the caller sees the shifted coordinates
      // afterward.
      return tv.dispatchTouchEvent(event);
   }
}
