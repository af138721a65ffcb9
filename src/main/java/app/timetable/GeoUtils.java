/*
 * Spherical-earth helpers that use a mean radius in metres. One projects a point a given distance
 * along a bearing; the other picks the points of a list closest to a position.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GeoUtils {
	@SuppressWarnings("unused")
	private static final String TAG = GeoUtils.class.getSimpleName();

	private static double EARTH_RADIUS_M = 6371000;

	public static void destinationPoint(final double lat, final double lon, final double distance, final double bearing, double[] dst) {
		final double lat1 = Math.toRadians(lat);
		final double lon1 = Math.toRadians(lon);
		// e.g. 6,371 m becomes 0.001 rad.
		final double distRad = distance / EARTH_RADIUS_M; // convert dist to angular distance in radians

		final double bearingRad = Math.toRadians(bearing);

		final double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distRad) + Math.cos(lat1) * Math.sin(distRad) * Math.cos(bearingRad));
		// wrap the longitude around at the antimeridian
		final double lon2 = (Math.atan2(Math.sin(bearingRad) * Math.sin(distRad) * Math.cos(lat1),
				Math.cos(distRad) - Math.sin(lat1) * Math.sin(lat2)) + lon1 + Math.PI) % (2 * Math.PI) - Math.PI;

		// Results go into dst[0] and dst[1] in degrees, so dst needs at least two slots. Adding π
		// before the modulo brings longitudes past 180° back into range: 190° gives (190+180) mod
		// 360 − 180 = −170°.
		dst[0] = Math.toDegrees(lat2);
		dst[1] = Math.toDegrees(lon2);
	}

	public static <T extends GeoPoint2> List<T> nearest(final List<T> points, final double lat, final double lon, final double maxDistance,
			final int limit) {
		int pointsAround = 0;
		double[] distances = new double[points.size()];
		int i = 0;
		for (final T coord : points) {
			double distance = Double.MAX_VALUE;
			final double pointLat = coord.getLatitude();
			final double pointLon = coord.getLongitude();
			// A latitude or longitude of exactly 0.0 keeps distance Double.MAX_VALUE, so that
			// point never counts as within maxDistance.
			if (pointLat != 0.0 && pointLon != 0.0) {
				double lat2 = pointLat;
				double lon2 = pointLon;

				double dLat = Math.toRadians(lat2 - lat);
				double dLon = Math.toRadians(lon2 - lon);

				double rlat1 = Math.toRadians(lat);
				double rlat2 = Math.toRadians(lat2);

				double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
						Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(rlat1)
								* Math.cos(rlat2);
				// Haversine great-circle distance in metres.
				distance = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * EARTH_RADIUS_M;
			}

			distances[i++] = distance;
			if (distance < maxDistance) {
				++pointsAround;
			}
		}

		final Integer[] indices = new Integer[points.size()];
		for (i = 0; i < indices.length; ++i) {
			indices[i] = i;
		}
		final Comparator<Integer> cmp = new IndexValueComparator(distances);
		// Indices are sorted instead of points so that distances[i] stays aligned with
		// points.get(i). Taking the first pointsAround indices relies on the comparator ordering
		// distances ascending.
		Arrays.sort(indices, cmp);

		final int numToCopy;
		if (maxDistance < 0) {
			numToCopy  = points.size();
		} else {
			numToCopy = pointsAround;
		}

		final int numPointsToReturn;
		// A negative maxDistance or limit turns that cap off. For example, 10 points with 4 inside
		// maxDistance give 3 results with limit 3 and 4 with limit -1.
		if (limit < 0 || numToCopy <= limit) {
			numPointsToReturn = numToCopy;
		} else {
			numPointsToReturn = limit;
		}
		final List<T> result = new ArrayList<T>(numPointsToReturn);
		for (i = 0; i < numPointsToReturn; ++i) {
			result.add(points.get(indices[i]));
		}

		return result;
	}
}
