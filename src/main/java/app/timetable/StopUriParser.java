/*
 * Reads a place from query parameters that share a prefix, such as p, p_lat, p_lon, p_t and p_id.
 * It tries a PointDatabase lookup by id and the _t value first, then the coordinates, then the
 * bare name. It returns null when none of these can be used.
 */
package app.timetable;

import android.net.Uri;

public class StopUriParser {
   private static final String TAG = StopUriParser.class.getSimpleName();

   public static Place2 parseStopUri(final Uri data, final String prefix) {
      final String n = data.getQueryParameter(prefix);
      final String lat = data.getQueryParameter(prefix + "_lat");
      final String lon = data.getQueryParameter(prefix + "_lon");
      final String t = data.getQueryParameter(prefix + "_t");
      final String id = data.getQueryParameter(prefix + "_id");
      if (id != null && t != null) {
         int time = 0;
         try {
            time = Integer.parseInt(t);
         }
         catch (final NumberFormatException e) {
            // a malformed value keeps 0
         }

         // A null result from the lookup falls through to the coordinate and name forms.
         final Place2 p = PointDatabase.getInstance().getPoint(id, time);
         if (p != null) {
            return p;
         }
      }

      if (lat != null && lon != null) {
         try {
            // Coordinates are integers in millionths of a degree, so 52520000 becomes 52.52;
            // GeoPoint takes longitude first.
            final double latD = (double)Long.parseLong(lat) / 1E06;
            final double lonD = (double)Long.parseLong(lon) / 1E06;
            return new PoiPoint(n, new GeoPoint(lonD, latD));
         }
         catch (final NumberFormatException e) {
            // malformed coordinates fall through to the name
         }
      }

      if (n != null) {
         return new NamedPoint(n);
      }
      return null;
   }
}
