/*
 * Estimates pointer velocity in units per second from the last four points, kept in a ring buffer.
 * addPoint records points, computeVelocity must run before getVelocityX and getVelocityY are read,
 * and reset empties the window. When velocity is computed, points more than 200 ms older than the
 * newest one are dropped from the window for good.
 */
package app.timetable;

@SuppressWarnings("static-method")
public final class SpeedEstimator {
   private static final String TAG = SpeedEstimator.class.getName();
   private static final int NUM_POINTS = 4;

   private float[] xs = new float[NUM_POINTS];
   private float[] ys = new float[NUM_POINTS];
   private long[] times = new long[NUM_POINTS];
   private float velocityX = 0, velocityY = 0;
   private int index = 0;
   private int count = 0;

   public final void addPoint(final float x, final float y, final long eventTime) {
      if (count < NUM_POINTS) {
         ++count;
      }
      // index is advanced before the write, so it always names the newest point.
      index = (index + 1) % NUM_POINTS;
      xs[index] = x;
      ys[index] = y;
      times[index] = eventTime;
   }

   public final void reset() {
      // Only count is cleared; the old slots stay in the arrays but fall outside the window.
      count = 0;
      velocityX = 0;
      velocityY = 0;
   }

   /** Index of oldest point in buffer */
   private int oldestIndex() {
      // Example: index 1 and count 3 give (1 - 3 + 1 + 4) % 4 = 3, so the window is slots 3, 0 and
      // 1.
      return (index - count + 1 + NUM_POINTS) % NUM_POINTS;
   }

   public final void computeVelocity() {
      if (count > 1) {
         final long[] times = this.times;
         final float[] xs = this.xs;
         final float[] ys = this.ys;

         int i = oldestIndex();
         // Example: times 0, 100, 250 and 300 give a cutoff of 100, so only the point at 0 is
         // dropped and count becomes 3. The newest point never falls below the cutoff, so count
         // stays at least 1.
         long t0 = times[index] - 200;
         while (times[i] < t0 && count > 0) {
            i = (i + 1) % NUM_POINTS;
            --count;
         }

         i = oldestIndex();
         final int num = count;
         final long oldestTime = times[i];
         final float oldestTimeX = xs[i];
         final float oldestTimeY = ys[i];

         float velocityX = 0, velocityY = 0;
         // Each later point is measured against the oldest one. dt is in milliseconds, hence the
         // factor of 1000.
         for (int pos = 1; pos < num; ++pos) {
            i = (i + 1) % NUM_POINTS;
            final long dt = times[i] - oldestTime;
            if (dt <= 0) {
               continue;
            }
            final float dx = xs[i] - oldestTimeX;
            final float dy = ys[i] - oldestTimeY;
            final float vx = dx / dt * 1000;
            final float vy = dy / dt * 1000;
            // Each new sample is averaged with the running value, so later points weigh more. A
            // running value of exactly 0 is treated as no sample yet.
            velocityX = velocityX == 0 ? vx : (velocityX + vx) * .5f;
            velocityY = velocityY == 0 ? vy : (velocityY + vy) * .5f;
         }

         // Infinite results are clamped to the largest finite float with the same sign.
         this.velocityX = velocityX < 0 ? Math.max(velocityX, -Float.MAX_VALUE) : Math.min(velocityX, Float.MAX_VALUE);
         this.velocityY = velocityY < 0 ? Math.max(velocityY, -Float.MAX_VALUE) : Math.min(velocityY, Float.MAX_VALUE);
      }
      else {
         velocityX = 0;
         velocityY = 0;
      }
   }

   public final float getVelocityX() {
      return velocityX;
   }

   public final float getVelocityY() {
      return velocityY;
   }
}
