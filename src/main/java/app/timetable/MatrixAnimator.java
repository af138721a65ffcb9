package app.timetable;

import android.graphics.Matrix;
import android.util.FloatMath;

import de.allavan.uptrade.android.fahrinfo.activity.maps.ScrollImageView;

/**
 * Animates the image matrix of a ScrollImageView from the matrix saved at start, re-posting itself
 * on the view's handler until the viewport state reports finished.
 */
public final class MatrixAnimator implements Runnable {

  private boolean running;
  private Matrix savedMatrix;
  private ScrollImageView imageView;

  public MatrixAnimator(ScrollImageView imageView) {
    this.imageView = imageView;
    this.running = false;
    this.savedMatrix = new Matrix();
  }

  /**
   * Startet oder stoppt die Animation
   */
  public final void setRunning(final boolean running) {
    if (this.running != running) {
      this.running = running;

      // Animation starten
      if (this.running) {
        // The matrix is saved after posting, but both run on the same thread, so the first frame
        // still sees the saved copy.
        imageView.handler.post(this);

        // aktuelle Matrix speichern
        savedMatrix.set(imageView.matrix);
      }
      // Animation anhalten
      else {
        // Stopping only marks the viewport finished; the next posted run then draws nothing and
        // stops re-posting.
        imageView.viewport.finished = true;
      }
    }
  }

  /**
   * Ist Animation noch aktiv?
   */
  public final boolean isRunning() {
    return running;
  }

  @Override
  public final void run() {
    boolean isScrolling = true;

    ZoomAnimationState viewport = imageView.viewport;
    // animation has already finished: no calculations required
    if (viewport.finished) {
      isScrolling = false;
    } else {
      final long now = System.currentTimeMillis();
      final long elapsed = (now - viewport.startTime);
      // animation finished
      if (elapsed > viewport.durationMs) {
        viewport.currentScale = viewport.targetScale;
        viewport.currentDx = viewport.totalDx;
        viewport.currentDy = viewport.totalDy;
      }
      // calculate matrix data for the current frame
      else {
        // sine easing over the elapsed time, scaled by the duration
        float t
            = viewport.durationMs * FloatMath.sin((float) elapsed * viewport.angularFrequency);
        // With t at 300 and scaleStep = (target - 1) / 300, the scale reaches the target factor;
        // for target 2 it reaches 2.0.
        viewport.currentScale = 1F + t * viewport.scaleStep;
        viewport.currentDx = t * viewport.dxStep;
        viewport.currentDy = t * viewport.dyStep;
      }

      // the last frame is still drawn, then the animation is marked as finished
      if (elapsed > viewport.durationMs) {
        viewport.finished = true;
      }
    }

    if (isScrolling) {
      // culculate the animation using the saved matrix
      imageView.matrix.set(savedMatrix);
      imageView.setImageMatrix(imageView.matrix);
      final float s = imageView.viewport.currentScale;
      imageView.matrix.postScale(s, s, imageView.viewport.pivotX, imageView.viewport.pivotY);
      imageView.matrix.postTranslate(imageView.viewport.currentDx, imageView.viewport.currentDy);
      // Clamping runs after scale and translate so the final matrix stays within the view's
      // allowed range.
      imageView.clampMatrix(imageView.matrix);
      imageView.setImageMatrix(imageView.matrix);

      // post this matrix animator until finished
      if (!imageView.viewport.finished) {
        imageView.handler.post(this);
      } else {
        // The flag is cleared once the last frame is drawn, so isRunning reports true during the
        // animation.
        running = false;
      }
    }
  }
}
