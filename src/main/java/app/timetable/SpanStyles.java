/*
 * Holds shared span instances and small helpers for styled text built in a SpannableStringBuilder.
 * The color spans read resources through EosApplication when the class loads, so the application
 * instance must exist before first use. Each span is one shared object, so setting it again on the
 * same text moves it to the new range instead of adding a second one.
 */
package app.timetable;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import de.allavan.uptrade.android.core.EosApplication;
import de.allavan.uptrade.android.fahrinfo.R;

@SuppressWarnings("static-method")
public class SpanStyles {
   private static final String TAG = SpanStyles.class.getSimpleName();
   public static final RelativeSizeSpan largeSpan = new RelativeSizeSpan(1.2f);
   public static final RelativeSizeSpan xLargeSpan = new RelativeSizeSpan(1.4f);
   public static final RelativeSizeSpan smallSpan = new RelativeSizeSpan(0.9f);
   public static final ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(EosApplication.getInstance().getResources().getColor(R.color.text_black));
   public static final ForegroundColorSpan greyColorSpan = new ForegroundColorSpan(EosApplication.getInstance().getResources().getColor(R.color.text_grey));
   private static final StyleSpan italicTextSpan = new StyleSpan(Typeface.ITALIC);

   private SpanStyles() {
   }

   public static SpannableStringBuilder toSpannable(final CharSequence text) {
      // Any other CharSequence is not reused: its content is dropped and a fresh empty builder
      // comes back, so the result is always empty.
      return text instanceof SpannableStringBuilder ? clearText((SpannableStringBuilder)text) : new SpannableStringBuilder();
   }

   /**
    * Greys and shrinks the range from start to end with the shared spans and returns the same
    * builder for chaining.
    */
   public static SpannableStringBuilder applyGreySmall(final SpannableStringBuilder stringBuilder, final int start, final int end) {
      stringBuilder.setSpan(greyColorSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
      stringBuilder.setSpan(smallSpan, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
      return stringBuilder;
   }

   public static SpannableStringBuilder clearText(final SpannableStringBuilder text) {
      // Both the spans and the characters are removed, which leaves the builder ready for reuse by
      // toSpannable.
      text.clearSpans();
      text.clear();
      return text;
   }
}
