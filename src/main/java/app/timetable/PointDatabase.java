/*
 * Reads stops and other points from a SQLite database obtained through ResourceManager, opening it
 * lazily and reopening it once it has been closed. Text search, radius and box queries, and line
 * and vehicle-type lookups all go through openDatabase; every point row becomes a Journey2 in
 * readPoint, and readPoints loops over a cursor. Lookups by point id and type are remembered in a
 * 64-entry LRU cache, where a marker object stands for a lookup that found nothing. reset swaps in
 * a newly opened database and empties that cache, and most failures turn into null or an empty
 * list.
 */
package app.timetable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PointDatabase
{
  // cached in place of points that were looked up but not found
  private static final Object nullMarker = new NullMarker();
  private static final PointDatabase instance = new PointDatabase();
  /**
   * Keyed by type plus point id and holding either a Journey2 or nullMarker.
   */
  private final LruCache<String, Object> cache = new LruCache<String, Object>(64);
  private SQLiteDatabase database;

  private PointDatabase()
  {
  }

  public static PointDatabase getInstance()
  {
    return instance;
  }

  /**
   * Reuses the held database while it is open and otherwise asks ResourceManager for a new one,
   * replacing the stored reference.
   */
  private SQLiteDatabase openDatabase() throws CacheException
  {
    SQLiteDatabase db = this.database;

    if(db == null || !db.isOpen())
    {
      db = ResourceManager.getInstance().openPointsDatabase();
      this.database = db;
    }

    return db;
  }

  /**
   * The caller owns the returned cursor and must close it. The result is null when the term is
   * null, shorter than three characters, has no word of at least three characters, or the query
   * fails.
   */
  public final Cursor searchPoints(String searchTerm) {
    if(searchTerm != null && searchTerm.length() >= 3) {
      searchTerm = searchTerm.toLowerCase(Locale.US);
      String shortSearchTerm = null;
      String[] words;
      // Splits on single spaces, so double spaces produce empty words, which are skipped here.
      int wordCount = (words = searchTerm.split(" ")).length;

      for(int i = 0; i < wordCount; ++i) {
        String word;
        // The first word of three or more characters supplies the token: "alexanderplatz berlin"
        // gives "ale".
        if((word = words[i]) != null && word.length() >= 3) {
          shortSearchTerm = word.substring(0, 3);
          break;
        }
      }

      if(shortSearchTerm != null) {
        // Matches points of type 0 or 5 through the token table and exposes "db_" plus the point
        // id as the _id column.
        String query = "SELECT \'db_\'||p.id as _id, p.* FROM token t LEFT JOIN point_token pt ON pt.token_id = t.id LEFT JOIN point p ON p.id = pt.point_id WHERE t.token = ? AND p.type IN (0, 5)";

        ArrayList<String> params = new ArrayList<String>(20);
        params.add(shortSearchTerm);

        // A term of exactly three characters is matched by token alone; a longer one adds a LIKE
        // clause for every word, short or empty words included.
        if(searchTerm.length() > 3) {
          String[] searchTerms;
          int len = (searchTerms = searchTerm.split(" ")).length;

          for(int i = 0; i < len; ++i) {
            String term = searchTerms[i];
            // Umlauts and ß are spelled out here only, so the token in the first parameter keeps
            // its original letters.
            term = term.toLowerCase(Locale.US).replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
            query += " AND (p.searchstring LIKE ?)";
            params.add("%" + term + "%");
          }
        }

        query += " ORDER BY p.priority DESC";

        // rawQuery takes an array, so the collected parameters are copied into one in order: the
        // token first, then each LIKE pattern.
        String[] sqlParams = new String[params.size()];
        for(int i = 0; i < params.size(); ++i) {
          sqlParams[i] = params.get(i);
        }

        try {
          SQLiteDatabase database = this.openDatabase();
          if(database != null)
            return database.rawQuery(query, sqlParams);
        }
        catch(Exception ex) {
        }
        return null;
      }
    }

    return null;
  }

  /**
   * Returns name, vehicle type and vehicle code for each line serving the point, or an empty list
   * when there are none or the query fails.
   */
  public final List<TransitLine> getLinesForPoint(int pointId) {
    List<TransitLine> lines = null;
    Cursor cursor = null;
    String[] params = new String[] { Integer.toString(pointId) };

    try {
      SQLiteDatabase database;
      if((database = this.openDatabase()) != null) {
        cursor = database.rawQuery("SELECT l.* FROM point_line pl LEFT JOIN line l ON l.id = pl.line_id WHERE pl.point_id = ?", params);
        // The first moveToNext both checks for rows and positions on the first one for the
        // do-while loop.
        if(cursor.moveToNext()) {
          lines = new ArrayList<TransitLine>(cursor.getCount());

          do {
            TransitLine line = new TransitLine();

            line.setName(cursor.getString(cursor.getColumnIndex("name")));
            line.setVehicleType(cursor.getString(cursor.getColumnIndex("vehicle_type")));
            line.setVehicleCode(cursor.getInt(cursor.getColumnIndex("vehicle_code")));

            lines.add(line);
          } while(cursor.moveToNext());

          return lines;
        }
      }
    }
    catch(Exception ex) {
    } finally {
      // Runs on the early return as well, so the cursor is always closed.
      if(cursor != null)
        cursor.close();
    }

    return Collections.emptyList();
  }

  /**
   * Uses a fixed radius of 1000.0, at most 10 results and type 0.
   */
  public final List<Journey2> getPointsNear(Location location)
  {
    return this.queryPointsInRadius(location.getLatitude(), location.getLongitude(), 1000.0, 10, 0);
  }

  /**
   * A negative type leaves out the type filter. Any error, including an interrupted read, yields
   * an empty list.
   */
  public final List<Journey2> queryPointsInRadius(double latitude, double longitude, double radius, int maxResults, int type)
  {
    StringBuilder query = new StringBuilder(256);
    query.append("SELECT * FROM point WHERE ");
    // bounding box from the points at the given distance to the north, east, south and west
    double[] destination = new double[2];
    GeoUtils.destinationPoint(latitude, longitude, radius, 0.0D, destination);
    double maxLatitude = destination[0];
    GeoUtils.destinationPoint(latitude, longitude, radius, 90.0D, destination);
    double maxLongitude = destination[1];
    GeoUtils.destinationPoint(latitude, longitude, radius, 180.0D, destination);
    double minLatitude = destination[0];
    GeoUtils.destinationPoint(latitude, longitude, radius, 270.0D, destination);
    double minLongitude = destination[1];
    if(type >= 0) {
      query.append("type = " + type + " AND ");
    }

    // Fetches more rows than needed before narrowing: maxResults 10 gives LIMIT 10*5/3 = 16 in
    // integer arithmetic. Formatting with Locale.US keeps a dot as the decimal separator in the
    // SQL.
    query.append(String.format(Locale.US, "latitude > %.8f AND latitude < %.8f AND longitude > %.8f AND longitude < %.8f", minLatitude, maxLatitude, minLongitude, maxLongitude)).append(" ORDER BY priority LIMIT ").append(maxResults*5/3);

    Cursor cursor = null;

    try {
      SQLiteDatabase database = this.openDatabase();
      cursor = database.rawQuery(query.toString(), null);
      List<Journey2> points = readPoints(cursor);
      // The over-fetched rows are handed to GeoUtils.nearest along with the centre, radius and
      // maxResults.
      return GeoUtils.nearest(points, latitude, longitude, radius, maxResults);
    } catch(Exception ex) {
      return Collections.emptyList();
    } finally {
      if(cursor != null)
        cursor.close();
    }
  }

  /**
   * Corners may come in any order; they are swapped so latitude1 is the lower latitude and
   * longitude1 the higher longitude.
   */
  public final List<Journey2> queryPointsInBox(double latitude1, double longitude1, double latitude2, double longitude2, boolean onlyBasicPoints)
  {
    if(!(latitude1 < latitude2)) {
      double temp = latitude1;
      latitude1 = latitude2;
      latitude2 = temp;
    }

    if(!(longitude1 > longitude2)) {
      double temp = longitude1;
      longitude1 = longitude2;
      longitude2 = temp;
    }

    // Only type 0 points strictly inside the box are kept, and points stored at latitude or
    // longitude 0 are excluded.
    String query = "type = 0 AND latitude < " + latitude2 + " AND latitude > " + latitude1 + " AND longitude > " + longitude2 + " AND longitude < " + longitude1 + " AND latitude <> 0 AND longitude <> 0";

    if(onlyBasicPoints)
      query += " AND zoom_level = 1";

    Cursor cursor = null;
    try
    {
      SQLiteDatabase database;
      if ((database = this.openDatabase()) != null) {
        // Caps the result at 128 rows.
        cursor = database.query(false, "point", null, query, null, null, null, null, String.valueOf(128));
        return readPoints(cursor);
      }
    }
    catch(Exception ex)
    {
    } finally {
      if(cursor != null)
        cursor.close();
    }

    // Returned when the database is null or the query fails.
    return new ArrayList<Journey2>(0);
  }

  /**
   * Returns the vehicle_type of every line joined to the station; a line counted twice appears
   * twice.
   */
  public final List<String> getVehicleTypes(int stationId) {
    Cursor cursor = null;
    String query = "SELECT vehicle_type FROM point_line LEFT JOIN line ON line_id = id WHERE point_id = ?";
    String[] params = new String[] { String.valueOf(stationId) };

    int index = 0;
    try
    {
      // A failed open or query lands in the catch and yields an empty list.
      if((cursor = this.openDatabase().rawQuery(query, params)).moveToNext()) {
        List<String> types = new ArrayList<String>();
        index = cursor.getColumnIndex("vehicle_type");

        do {
          types.add(cursor.getString(index));
        } while(cursor.moveToNext());

        return types;
      }
    }
    catch(Exception ex)
    {
    } finally {
      if(cursor != null)
        cursor.close();
    }

    return Collections.emptyList();
  }

  /**
   * Null id gives null without touching the cache or the database.
   */
  public final Journey2 getPoint(String pointId, int type) {
    if(pointId == null)
      return null;

    // For type 0 and id "900" the key is "0_fi_point_900".
    String cacheKey = type + "_fi_point_" + pointId;
    Object cached = cache.get(cacheKey);

    if (cached != null) {
      // A cached marker means an earlier lookup found no row, so the database is not asked again.
      if (cached == nullMarker)
        return null;

      return (Journey2) cached;
    }

    String query = "SELECT * FROM point WHERE point_id = ? AND type = " + type + " LIMIT 1";

    String[] params = new String[] { pointId };

    Cursor cursor = null;
    try
    {
      SQLiteDatabase database = this.openDatabase();
      if(database != null) {
        cursor = database.rawQuery(query, params);
        if(cursor.moveToNext()) {
          Journey2 point = readPoint(cursor);
          cache.put(cacheKey, point);
          return point;
        }

        // LruCache does not accept null values, so a miss is stored as the marker instead.
        // Exceptions cache nothing, so the next call tries again.
        cache.put(cacheKey, nullMarker);
      }
    }
    catch(Exception ex)
    {
    } finally {
      if(cursor != null)
        cursor.close();
    }

    return null;
  }

  /**
   * If reopening fails, the old reference is kept, but the cache is still emptied.
   */
  public final void reset() {
    try
    {
      this.database = ResourceManager.getInstance().openPointsDatabase();
    } catch(CacheException exception) {
    }

    this.cache.evictAll();
  }

  /**
   * Throws InterruptedException when the current thread is interrupted during a long read; an
   * empty cursor gives an empty list.
   */
  private static List<Journey2> readPoints(Cursor cursor) throws InterruptedException {
    if(cursor.moveToNext()) {
      List<Journey2> result = new ArrayList<Journey2>(cursor.getCount());
      int count = 0;

      do {
        Journey2 value = readPoint(cursor);
        result.add(value);
        // check for interruption every 64 rows
        if(count % 64 == 0 && Thread.currentThread().isInterrupted()) {
          throw new InterruptedException();
        }
        // Counting starts at 0, so the check runs on rows 0, 64, 128 and so on.
        ++count;
      } while(cursor.moveToNext());

      return result;
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Each column is looked up by name, so column order in the query does not matter, but all ten
   * columns must be present.
   */
  private static Journey2 readPoint(Cursor cursor)
  {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String pointId = cursor.getString(cursor.getColumnIndex("point_id"));
    String name = cursor.getString(cursor.getColumnIndex("name"));
    String region = cursor.getString(cursor.getColumnIndex("region"));
    double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
    double lon = cursor.getDouble(cursor.getColumnIndex("longitude"));

    int bikeAndRide = cursor.getInt(cursor.getColumnIndex("bike_and_ride"));
    int parkAndRide = cursor.getInt(cursor.getColumnIndex("park_and_ride"));
    int handicappedAccessible = cursor.getInt(cursor.getColumnIndex("handicapped_accessible"));
    int elevatorAvailable = cursor.getInt(cursor.getColumnIndex("elivator_information_available"));

    // GeoPoint is given longitude first, then latitude.
    return new Journey2(pointId, name, region, new GeoPoint(lon, lat), id, bikeAndRide, parkAndRide, handicappedAccessible, elevatorAvailable);
  }
}
