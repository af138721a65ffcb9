/*
 * Cache key for a line icon; identity follows MarkerIconLoader.equalPoints and hashPoint, and the
 * fallback copy shares the same TransitLine reference.
 */
package app.timetable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MarkerIconKey extends CacheKey<LineIcon> {
	@Nullable TransitLine point;

	@Override
	public final @NotNull CacheKey<LineIcon> getFallbackKey() {
		final MarkerIconKey copy = new MarkerIconKey();
		copy.point = point;
		return copy;
	}

	@Override public final boolean equals(Object o) {
		return o instanceof MarkerIconKey && MarkerIconLoader.equalPoints(point, ((MarkerIconKey) o).point);
	}

	@Override public final int hashCode() {
		return 31 + MarkerIconLoader.hashPoint(point);
	}
}
