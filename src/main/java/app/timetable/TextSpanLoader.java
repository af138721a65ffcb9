/*
 * Turns styled text into an ImageSpan by rendering a single off-screen TextView. Setters change
 * one shared TextSpanKey, and fetch applies every key field to the view, measures it at its
 * natural size, draws it into an ARGB bitmap and wraps that in a span. Because the same view is
 * reused, fetch reapplies all attributes each time.
 */
package app.timetable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextSpanLoader extends CachedLoader {

	@NotNull private final TextView textView;
	@NotNull private final TextSpanKey params = new TextSpanKey();

	@Override public final @NotNull CacheKey<ImageSpan> getKey() { return params; }

	@Override
	protected final @Nullable Object fetch(@NotNull CacheKey cacheKey) {

		final TextSpanKey params = (TextSpanKey) cacheKey;
		final TextView view = textView;

		view.setText(params.text);
		// The appearance is applied first so the explicit size and color below override it; a
		// color of 0 keeps the appearance's color.
		view.setTextAppearance(view.getContext(), params.textAppearance);
		view.setBackgroundColor(params.background);
		view.setTextSize(params.textSize);
		if (params.textColor != 0) view.setTextColor(params.textColor);
		view.setPadding(params.paddingHorizontal, params.paddingVertical, params.paddingHorizontal, params.paddingVertical);

		// UNSPECIFIED lets the view take its natural width and height.
		final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());

		final Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		final Canvas c = new Canvas(b);

		view.draw(c);

		final BitmapDrawable bd = new BitmapDrawable(view.getResources(), b);
		bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		return new ImageSpan(bd);
	}

	public TextSpanLoader(@NotNull Context context) {
		textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		reset();
	}

	public final void reset() {
		// Defaults: small appearance at 12 sp, no background, vertical padding 0, and horizontal
		// padding of one scaled pixel truncated, e.g. scaledDensity 2.625 gives 2 px.
		final float density = textView.getResources().getDisplayMetrics().scaledDensity;
		params.text = null;
		params.textAppearance = android.R.style.TextAppearance_Small;
		params.textColor = 0;
		params.textSize = 12.0f;
		params.background = 0;
		params.paddingHorizontal = (int) density;
		params.paddingVertical = (int) (0.0f * density);
	}

	public final void setBackgroundColor(int background) { params.background = background; }

	public final void setText(String text) {
		params.text = text;
	}

	public final void setTextColor(int textColor) { params.textColor = textColor; }
}
