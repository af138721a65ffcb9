/*
 * Cache key for a rendered text span: text, background, appearance, size, color and padding, all
 * of which must match for two keys to be equal.
 */
package app.timetable;

import android.text.style.ImageSpan;

import org.jetbrains.annotations.NotNull;

final class TextSpanKey extends CacheKey<ImageSpan> {
	String text;
	int background;
	int textAppearance;
	float textSize;
	int textColor;
	int paddingHorizontal;
	int paddingVertical;

	@Override
	public final @NotNull
	CacheKey<ImageSpan> getFallbackKey() {
		// Copies every field so the loader's shared key can keep changing afterwards.
		final TextSpanKey copy = new TextSpanKey();
		copy.text = text;
		copy.background = background;
		copy.textAppearance = textAppearance;
		copy.textSize = textSize;
		copy.textColor = textColor;
		copy.paddingHorizontal = paddingHorizontal;
		copy.paddingVertical = paddingVertical;
		return copy;
	}

	@Override public final boolean equals(Object o) {
		final boolean result;
		if (o instanceof TextSpanKey) {
			final TextSpanKey key = (TextSpanKey) o;
			result = ObjectUtils.nullSafeEquals(text, key.text)
				&& background == key.background
				&& textAppearance == key.textAppearance
				&& textSize == key.textSize
				&& textColor == key.textColor
				&& paddingHorizontal == key.paddingHorizontal
				&& paddingVertical == key.paddingVertical;
		} else {
			result = false;
		}
		return result;
	}

	@Override public final int hashCode() {
		int hashCode = 1;
		hashCode = hashCode * 31 + (text == null ? 0 : text.hashCode());
		hashCode = hashCode * 31 + background;
		hashCode = hashCode * 31 + textAppearance;
		// The size contributes its raw float bits, so only identical sizes hash alike, e.g. 12.0
		// and 12.001 land in different buckets.
		hashCode = hashCode * 31 + Float.floatToIntBits(textSize);
		hashCode = hashCode * 31 + textColor;
		hashCode = hashCode * 31 + paddingHorizontal;
		hashCode = hashCode * 31 + paddingVertical;
		return hashCode;
	}
}
