/*
 * Stores visited and favourite points in favorite_point. Each row holds the point as JSON plus
 * columns copied from it for filtering and sorting: favourite flag, last use in seconds, type,
 * display hash, point id and coordinates. A row is found by its _id when the point carries a
 * cached id from list, otherwise by the display hash. save replaces a row by deleting it and
 * inserting a fresh one. Apart from migrateHashCodes, the reading and writing methods catch every
 * exception and return quietly.
 */
package app.timetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoritePointDao extends SqlDao {
	@SuppressWarnings("unused")
	private static String TAG = FavoritePointDao.class.getSimpleName();
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static FavoritePointDao instance = null;

	public static FavoritePointDao getInstance() {
		if (instance == null) {
			instance = new FavoritePointDao();
		}
		return instance;
	}

	private FavoritePointDao() {
	}

	/**
	 * renew the hashcodes cached in the database for all points
	 */
	public void migrateHashCodes() {
		//update hash codes
		if (getVersion("favorite_point_hashver") != 3) {
			// Runs only while the marker differs from 3. Each row's hashCode is recomputed from
			// its stored JSON inside one transaction, and rows whose JSON parses to null keep
			// their old value. On an empty table the transaction ends unmarked, with nothing to
			// undo.
			SQLiteDatabase db = getDatabase(true);
			Cursor c = null;

			try {
				c = db.query("favorite_point", new String[]{"_id", "point"}, null, null, null, null, null);
				db.beginTransaction();

				try {
					if (c.moveToFirst()) {
						final int colIndexPoint = c.getColumnIndex("point");
						final int colIdIndex = c.getColumnIndex("_id");
						ContentValues row = new ContentValues();
						do {
							final String point = c.getString(colIndexPoint);
							final long id = c.getLong(colIdIndex);
							final SavedPoint p = JsonMapper.getSerializer().fromJson(point, SavedPoint.class);
							if (p != null) {
								row.put("hashCode", p.getPoint().getDisplayHash());
								db.update("favorite_point", row, "_id = ?", new String[]{Long.toString(id)});
							}
						} while (c.moveToNext());
						db.setTransactionSuccessful();
					}
				} finally {
					db.endTransaction();
				}
			} finally {
				closeCursor(c);
			}
			setVersion("favorite_point_hashver", 3);
		}
	}

	public void save(SavedPoint p) {
		save(p, false);
	}

	public void save(SavedPoint p, boolean retainFlags) {
		try {
			// With retainFlags, a non-favourite save takes the favourite flag of the stored row it
			// replaces, so a plain visit does not unmark a favourite. A point already marked
			// favourite stays favourite.
			if (retainFlags && !p.isFavorite()) {
				SavedPoint existing = findExisting(p);
				if (existing != null) {
					p.setFavorite(existing.isFavorite());
				}
			}

			delete(p);

			p.setLastUsed(new Date());
			ContentValues row = new ContentValues();
			row.put("is_favorite", p.isFavorite() ? 1 : 0);
			// Stored in whole seconds, e.g. 90,500 ms becomes 90. deleteOlderThan divides its
			// cut-off the same way.
			row.put("last_used", p.getLastUsed().getTime() / 1000);
			row.put("type", p.getPoint().getTypeId());
			row.put("hashCode", p.getPoint().getDisplayHash());
			row.put("point_id", p.getPoint().getPointId());
			final GeoPoint location = p.getPoint().getGeoPosition();
			row.put("lat", location.getLatitude());
			row.put("lon", location.getLongitude());

			row.put("point", JsonMapper.getSerializer().toJson(p));

			SQLiteDatabase db = getDatabase(true);
			db.insert("favorite_point", null, row);
		} catch (Exception e) {
			// ignored
		}
	}

	private SavedPoint findExisting(SavedPoint p) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getDatabase(false);
			// A cached id of 0 means the point was not read from the table, so the display hash is
			// used instead. Only the first matching row is parsed.
			if (p.getCachedId() != 0) {
				c = db.query("favorite_point", new String[]{"_id", "point"}, "_id = ?",
						new String[]{Long.toString(p.getCachedId())}, null, null, null);
			} else {
				c = db.query("favorite_point", new String[]{"_id", "point"}, "hashCode = ?",
						new String[]{Integer.toString(p.getPoint().getDisplayHash())}, null, null, null);
			}

			if (!c.moveToFirst() || c.isAfterLast()) {
				return null;
			}

			final String point = c.getString(c.getColumnIndex("point"));
			return JsonMapper.getSerializer().fromJson(point, SavedPoint.class);
		} catch (Exception e) {
			return null;
		} finally {
			closeCursor(c);
		}
	}

	public List<SavedPoint> list(SQLiteDatabase db2, Integer type) {
		Cursor c = null;
		List<SavedPoint> points = new ArrayList<SavedPoint>();
		try {
			final String[] columns = {"point", "_id"};
			// onUpgrade passes the database it is migrating. Other callers pass null and get
			// getDatabase(false).
			SQLiteDatabase db = db2 != null ? db2 : getDatabase(false);
			if (type == null) {
				c = db.query("favorite_point", columns, null, null, null, null,
						"is_favorite DESC, last_used DESC");
			} else {
				c = db.query("favorite_point", columns, "type = ?", new String[] {type.toString()}, null, null,
						"is_favorite DESC, last_used DESC");
			}
			if (c.moveToFirst()) {
				final int colIndexPoint = c.getColumnIndex("point");
				final int colIndexId = c.getColumnIndex("_id");
				do {
					final String point = c.getString(colIndexPoint);
					SavedPoint p = JsonMapper.getSerializer().fromJson(point, SavedPoint.class);
					// The row id is attached so that a later save or delete targets this exact
					// row.
					p.setCachedId(c.getInt(colIndexId));
					points.add(p);
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// ignored, the points read so far are returned
		} finally {
			closeCursor(c);
		}

		return points;
	}

	public void delete(SavedPoint p) {
		try {
			final SQLiteDatabase db = getDatabase(true);
			// Without a cached id, every row sharing the display hash is removed.
			if (p.getCachedId() != 0) {
				db.delete("favorite_point", "_id = ?", new String[] {Long.toString(p.getCachedId())});
			} else {
				db.delete("favorite_point", "hashCode = ?",
						new String[]{Integer.toString(p.getPoint().getDisplayHash())});
			}
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * delete points from the database which are not favorites and which
	 * were last used before the given time
	 * @param time cut-off time in milliseconds
	 */
	public void deleteOlderThan(final long time) {
		try {
			SQLiteDatabase db = getDatabase(true);
			// Favourite rows are kept whatever their age. For example, a cut-off of 3,600,000 ms
			// is compared with last_used as 3600.
			db.delete("favorite_point", "last_used < " + time / 1000 + " AND is_favorite = 0", null);
		} catch (Exception e) {
			// ignored
		}
	}
}
