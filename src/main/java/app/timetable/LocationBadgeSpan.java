/*
 * Produces text that shows the location badge string as an image. The string is laid out in the
 * badge layout, tinted, drawn into a bitmap and attached as an ImageSpan over the same characters.
 * The characters stay in the text, while the bitmap is what gets drawn.
 */
package app.timetable;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public class LocationBadgeSpan extends ImageSpan {
   private static final String TAG = LocationBadgeSpan.class.getSimpleName();

   private LocationBadgeSpan(final Drawable d) {
      super(d);
   }

   public static SpannableStringBuilder createLocationBadge(final Context context) {

      final String text = context.getString(R.string.location_badge_text);

      // render the badge view into a bitmap
      final TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.comp_badge, null);
      textView.setText(text);
      final int r = context.getResources().getColor(R.color.location_badge);
      // MULTIPLY blends the badge color into the layout's background drawable and keeps its shape
      // and shading.
      textView.getBackground().setColorFilter(r, PorterDuff.Mode.MULTIPLY);
      // An UNSPECIFIED spec with size 0 lets the view take its natural size. Layout then gives it
      // those bounds, which the drawing cache needs before it can render.
      final int mspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      textView.measure(mspec, mspec);
      textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
      textView.setDrawingCacheEnabled(true);
      // A mutable ARGB_8888 copy is taken because the cache bitmap belongs to the view and is
      // released by destroyDrawingCache on the next line.
      final Bitmap bitmap = textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
      textView.destroyDrawingCache();

      final BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
      // Shifts the image up by 32 scaled pixels. At scaledDensity 2.0 the offset is -64, so the
      // bounds run from -64 to the intrinsic height minus 64 and the height stays the same.
      final int height_offset = (int)(context.getResources().getDisplayMetrics().scaledDensity * -32);
      drawable.setBounds(0, height_offset, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()
                                                                         + height_offset);
      final LocationBadgeSpan span = new LocationBadgeSpan(drawable);
      final SpannableStringBuilder textAndBadge = new SpannableStringBuilder();
      textAndBadge.append(text);
      // The builder is empty before the append, so the span covers the whole badge text, from
      // index 0 to its length.
      textAndBadge.setSpan(span, textAndBadge.length() - text.length(), textAndBadge.length(),
            SPAN_EXCLUSIVE_EXCLUSIVE);
      return textAndBadge;
   }
}
