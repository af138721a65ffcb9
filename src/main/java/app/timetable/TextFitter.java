package app.timetable;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Fit text into a view of fixed width by shrinking the text size.
 * 
 */
public class TextFitter {
  @SuppressWarnings("unused")
  private static final String CLASSNAME = TextFitter.class.getSimpleName();

  public static void fitText(TextView textView, String text, TextPaint textPaint) {
    float padding = textView.getPaddingLeft() + textView.getPaddingRight();
    // Needs an explicit width in the layout params; MATCH_PARENT or WRAP_CONTENT are negative,
    // which triggers the exception.
    float textWidth = textView.getLayoutParams().width - padding;
    if (textWidth < 0) {
      throw new IllegalArgumentException("View needs to have fixed width");
    }
    // The upper bound is 20 scaled units.
    fitTextSize(textView, 20, text, textPaint, textWidth);
  }

  public static void fitTextSize(TextView textView, float maxTextSizeInPt, String text,
      TextPaint textPaint, float textWidth) {
    textPaint.setTypeface(textView.getTypeface());
    float scaledDensity = textView.getResources().getDisplayMetrics().scaledDensity;

    // The sizes scale by scaledDensity, so they follow the user's font scale. Example: density 2
    // gives a 20 px minimum, a 40 px maximum and a 1 px step.
    final float minSize = 10 * scaledDensity;
    final float maxSize = maxTextSizeInPt * scaledDensity;
    final float step = 0.5f * scaledDensity;

    if (minSize > maxSize) {
      throw new IllegalArgumentException("minSize > maxSize");
    }

    if (minSize < 0) {
      throw new IllegalArgumentException("minSize < 0");
    }

    if (step <= 0) {
      throw new IllegalArgumentException("step <= 0");
    }

    if (textWidth < 0) {
      throw new IllegalArgumentException("viewWidth < 0");
    }

    float lowerLimit = minSize;
    float upperLimit = maxSize;
    float mid = maxSize;
    // the last tried size at which the text fitted
    float fittingSize = maxSize;

    textPaint.setTextSize(maxSize);
    float lastWidth = textPaint.measureText(text);

    // Text that already fits at the maximum size is never shrunk.
    if (lastWidth < textWidth) {
      // text width smaller than view width
      // no need to change text size
      mid = maxSize;
    } else {
      // text size needs to be adjusted
      while (lowerLimit <= upperLimit) {
        // Binary search on the size; moving the limits by step makes the loop end after about
        // log2(range/step) rounds.
        mid = (lowerLimit + upperLimit) * 0.5f;
        textPaint.setTextSize(mid);
        lastWidth = textPaint.measureText(text);
        if (lastWidth < textWidth) {
          lowerLimit = mid + step;
          fittingSize = mid;
        } else {
          upperLimit = mid - step;
        }
      }

      // Use the last tried size if it fitted or if no size above the minimum fitted
      if (lastWidth < textWidth || lowerLimit <= minSize) {
        fittingSize = mid;
      }
    }

    textView.setText(text);
    // The size is in pixels because it was measured in pixels with the paint.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittingSize);
  }
}
