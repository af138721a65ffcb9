/*
 * Animates a view's height from a start value to a target value by rewriting its layout params on
 * each frame and requesting layout. After useBottomPadding, the bottom padding shrinks by how far
 * the current size is below the larger of the two sizes. The padding goes back to the values
 * captured at construction when the animation ends or applyFinalPadding is called.
 */
package app.timetable;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
   private final View view;

   private final int startSize;
   private final int maxSize;
   private final int paddingLeft;
   private final int paddingTop;
   private final int paddingRight;
   private final int paddingBottom;

   /**
    * 0 leaves the padding alone; otherwise this holds one of the P_ side constants.
    */
   private int paddingSide = 0;
   private static final int P_LEFT = 1, P_TOP = 2, P_RIGHT = 3, P_BOTTOM = 4;
   private final boolean isHeight;
   private int sizeDelta;

   private final ViewGroup.LayoutParams layoutParams;

   public ResizeAnimation(final View view, final int startHeight, final int targetHeight) {
      this.view = view;
      startSize = startHeight;
      // Because maxSize is the larger end, newSize - maxSize is zero or negative while the size
      // stays between the two ends.
      maxSize = Math.max(startHeight, targetHeight);
      sizeDelta = targetHeight - startHeight;
      this.isHeight = true;
      layoutParams = this.view.getLayoutParams();
      paddingLeft = view.getPaddingLeft();
      paddingTop = view.getPaddingTop();
      paddingRight = view.getPaddingRight();
      paddingBottom = view.getPaddingBottom();
      // Set at once, so the view starts at startHeight before the first frame.
      layoutParams.height = startHeight;
   }

   public final void useBottomPadding() {
      paddingSide = P_BOTTOM;
   }

   private void applyPadding(final int delta) {
      if (paddingSide != 0) {
         int pLeft = paddingLeft;
         int pTop = paddingTop;
         int pRight = paddingRight;
         int pBottom = paddingBottom;
         // Only a negative delta changes the padding; zero or a positive delta restores every side
         // to its captured value.
         if (delta < 0) {
            switch (paddingSide) {
               case P_LEFT:
                  pLeft += delta;
                  break;
               case P_TOP:
                  pTop += delta;
                  break;
               case P_RIGHT:
                  pRight += delta;
                  break;
               case P_BOTTOM:
                  pBottom += delta;
                  break;
            }
         }
         view.setPadding(pLeft, pTop, pRight, pBottom);
      }
   }

   public final void applyFinalPadding() {
      applyPadding(0);
   }

   @Override
   protected void applyTransformation(final float interpolatedTime, final Transformation t) {
      // Example: start 100, target 300 and interpolatedTime 0.5 give round(200 * 0.5) + 100 = 200.
      final int newSize = Math.round(sizeDelta * interpolatedTime) + startSize;
      if (isHeight) {
         layoutParams.height = newSize;
      }
      else {
         layoutParams.width = newSize;
      }


      // At the end the original padding is restored exactly, whatever size was computed last.
      if (interpolatedTime >= 1f) {
         applyPadding(0);
      }
      else {
         // Continuing the example, maxSize is 300, so delta is -100 and a bottom padding of 120
         // becomes 20 for this frame.
         applyPadding(newSize - maxSize);
      }

      view.requestLayout();
   }

   @Override
   public boolean willChangeBounds() {
      return true;
   }
}
