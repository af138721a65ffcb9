package app.timetable;

import java.security.InvalidParameterException;

/**
 * hält die daten für den movingview
 *
 */
public final class ZoomAnimationState {
   float pivotX;
   float pivotY;
   float dxStep;
   float dyStep;
   float totalDx;
   float totalDy;
   float scaleStep;
   float targetScale;
   float currentScale;
   float currentDx;
   float currentDy;
   long durationMs;
   long startTime;
   float angularFrequency;
   public float viewWidth;
   public float viewHeight;

   /**
    * Starts finished, so an animator run before start draws nothing.
    */
   boolean finished = true;


   /**
    * Sets up a 300 ms zoom from fromScale to toScale around (x, y) that also moves the pivot
    * toward the view centre.
    */
   public final void start(final float fromScale, float toScale, float x, float y) {
      final long durationMs = 300L;
      if (durationMs <= 0) {
         throw new InvalidParameterException("durationMs ist kleiner oder gleich 0");
      }

      startTime = System.currentTimeMillis();

      // target values for zoom animation
      targetScale = toScale / fromScale;
      scaleStep = (targetScale - 1F) / durationMs;

      pivotX = x;
      pivotY = y;

      // target values for move animation
      totalDx = (viewWidth / 2F) - pivotX;
      totalDy = (viewHeight / 2F) - pivotY;
      dxStep = totalDx / durationMs;
      dyStep = totalDy / durationMs;

      this.durationMs = durationMs;

      // angular frequency for a quarter sine period over the duration
      // = (half pi) / durationMs
      this.angularFrequency = 0.0052359877F;

      finished = false;
   }
}
