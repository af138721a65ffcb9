/*
 * Cache key describing one marker bitmap: size, pin background resource, frame scale and offset,
 * shape, and the icon sources (a photo URI, a fallback resource, or line codes). equals and
 * hashCode count line codes only when no fallback resource is set, and compare the floats to
 * thousandths, so keys that differ only in ignored fields share a cache entry; e.g. a scale of 0.5
 * hashes as 500.
 */
package app.timetable;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

final class MarkerBitmapKey extends CacheKey<Drawable> {
	int size;
	int iconResource;
	float scale;
	float offset;
	int shape;
	@Nullable Uri uri;
	int fallbackResource;
	@Nullable List<String> lineCodes;

	@Override
	public final @NotNull CacheKey<Drawable> getFallbackKey() {
		// Returns a detached copy, so later setter calls on the loader's shared key do not change
		// it; the line code list is copied only when it takes part in equality.
		final MarkerBitmapKey copy = new MarkerBitmapKey();
		copy.size = size;
		copy.iconResource = iconResource;
		copy.scale = scale;
		copy.offset = offset;
		copy.shape = shape;
		copy.uri = uri;
		copy.fallbackResource = fallbackResource;
		if (fallbackResource == 0 && lineCodes != null) {
			copy.lineCodes = new ArrayList<String>(lineCodes); // copy line codes
		}
		return copy;
	}

	@Override public final boolean equals(Object o) {
		final boolean result;
		if (o instanceof MarkerBitmapKey) {
			final MarkerBitmapKey key = (MarkerBitmapKey) o;
			result = size == key.size
				&& iconResource == key.iconResource
				&& !(Math.abs(scale - key.scale) > 0.001f)
				&& !(Math.abs(offset - key.offset) > 0.001f)
				&& shape == key.shape
				&& ObjectUtils.nullSafeEquals(uri, key.uri)
				&& fallbackResource == key.fallbackResource
				&& (fallbackResource != 0 || ObjectUtils.nullSafeEquals(lineCodes, key.lineCodes));
		} else {
			result = false;
		}
		return result;
	}

	@Override public final int hashCode() {
		int hashCode = 1;
		hashCode = hashCode * 31 + size;
		hashCode = hashCode * 31 + iconResource;
		hashCode = hashCode * 31 + (int) (1000 * scale);
		hashCode = hashCode * 31 + (int) (1000 * offset);
		hashCode = hashCode * 31 + shape;
		hashCode = hashCode * 31 + (uri == null ? 0 : uri.hashCode());
		if (fallbackResource == 0) {
			hashCode = hashCode * 31 + (lineCodes == null ? 0 : lineCodes.hashCode());
		} else {
			hashCode = hashCode * 31 + fallbackResource;
		}
		return hashCode;
	}
}
