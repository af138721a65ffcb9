/*
 * Cache key identified only by SVG text; equal strings share a cache entry, and the fallback copy
 * keeps the same string.
 */
package app.timetable;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

final class SvgKey extends CacheKey<Drawable> {
	@Nullable String xml = null;

	@Override
	public final @Nullable CacheKey<Drawable> getFallbackKey() {
		final SvgKey copy = new SvgKey();
		copy.xml = xml;
		return copy;
	}

	@Override public final boolean equals(Object o) {
		return o instanceof SvgKey && ObjectUtils.nullSafeEquals(xml, ((SvgKey) o).xml);
	}

	@Override public final int hashCode() {
		return 31 + (xml == null ? 0 : xml.hashCode());
	}
}
