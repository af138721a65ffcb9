/*
 * Stores saved routes in favorite_personaltimetable. Each row holds a reduced timetable as JSON
 * with a favourite flag, last use in seconds and a timetable hash. Rows are located by the route's
 * cached _id when it has one, otherwise by that hash. save deletes the matching row, inserts a new
 * one and records the new id on the route. list and findExisting rebuild SavedRoute objects from
 * the stored JSON, flag and id, and apart from migrateHashCodes the methods catch every exception
 * and return quietly.
 */
package app.timetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteTimetableDao extends SqlDao {
	@SuppressWarnings("unused")
	private static String TAG = FavoriteTimetableDao.class.getSimpleName();
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static FavoriteTimetableDao instance = null;

	public static FavoriteTimetableDao getInstance() {
		if (instance == null) {
			instance = new FavoriteTimetableDao();
		}

		return instance;
	}

	private FavoriteTimetableDao() {
	}

	/**
	 * update hash codes
	 */
	public void migrateHashCodes() {
		// Every row's hashCode is recomputed from its stored TripList JSON in a single
		// transaction, and then the marker is set to 1. An exception on any row ends the
		// transaction without success, so no row is changed, and the marker is not set.
		if (getVersion("favorite_personaltimetable_hashver") != 1) {
			Cursor c = null;
			try {
				final SQLiteDatabase db = getDatabase(true);
				c = db.query("favorite_personaltimetable", new String[]{"_id", "personaltimetable"},
						null, null, null, null, null);

				db.beginTransaction();
				try {
					if (c.moveToFirst()) {
						final int colIndexTimetable = c.getColumnIndex("personaltimetable");
						final int colIdIndex = c.getColumnIndex("_id");
						ContentValues row = new ContentValues();
						do {
							final String timetableJson = c.getString(colIndexTimetable);
							final long id = c.getLong(colIdIndex);
							final TripList tl = JsonMapper.getSerializer().fromJson(timetableJson, TripList.class);
							row.put("hashCode", tl.computeHash());
							db.update("favorite_personaltimetable", row, "_id = ?", new String[]{Long.toString(id)});
						} while (c.moveToNext());
						db.setTransactionSuccessful();
					}
				} finally {
					db.endTransaction();
				}
			} finally {
				closeCursor(c);
			}
			setVersion("favorite_personaltimetable_hashver", 1);
		}
	}

	public void save(SavedRoute p) {
		save(p, false);
	}

	public void save(SavedRoute p, boolean retainFlags) {
		try {
			// With retainFlags, a non-favourite save keeps a favourite flag already stored for the
			// same route, as the point store does.
			if (retainFlags && !p.isFavorite()) {
				SavedRoute existing = findExisting(p);
				if (existing != null) {
					p.setFavorite(existing.isFavorite());
				}
			}

			p.setLastUsed(new Date());

			Journey t = p.getTimetable();
			TripList tripList = new TripList();
			// Only the points at POINT_INDICES are serialized; other parts of the timetable are not
			// stored.
			for (int i : Journey.POINT_INDICES) {
				tripList.setPoint(t.getPoint(i), i);
			}
			final String json = JsonMapper.getSerializer().toJson(tripList);

			ContentValues row = new ContentValues();
			row.put("is_favorite", p.isFavorite() ? 1 : 0);
			row.put("last_used", p.getLastUsed().getTime() / 1000);
			// The hash is computed from the route's whole timetable; findExisting and delete look
			// up this same value.
			row.put("hashCode", p.getTimetable().computeHash());
			row.put("personaltimetable", json);

			// The old row is removed first so that a route keeps a single row. The insert result,
			// a new id or -1 if SQLite rejects the row, becomes the cached id.
			delete(p);
			p.setCachedId(getDatabase(true).insert("favorite_personaltimetable", null, row));
		} catch (Exception e) {
			// ignored
		}
	}

	private SavedRoute findExisting(SavedRoute p) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getDatabase(false);
			if (p.getCachedId() != 0) {
				c = db.query("favorite_personaltimetable",
						new String[]{"_id", "is_favorite", "personaltimetable"},
						"_id = ?",
						new String[]{Long.toString(p.getCachedId())},
						null, null, null);
			} else {
				c = db.query("favorite_personaltimetable",
						new String[]{"_id", "is_favorite", "personaltimetable"},
						"hashCode = ?",
						new String[]{Integer.toString(p.getTimetable().computeHash())},
						null, null, null);
			}

			// Only the first matching row is used. JSON that does not parse yields null, the same
			// as a missing row.
			if (!c.moveToFirst()) {
				return null;
			}

			final String timetableJson = c.getString(c.getColumnIndex("personaltimetable"));
			TripList tripList = JsonMapper.getSerializer().fromJson(timetableJson, TripList.class);
			if (tripList != null) {
				return new SavedRoute(tripList, c.getInt(c.getColumnIndex("is_favorite")) == 1,
						c.getLong(c.getColumnIndex("_id")));
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			closeCursor(c);
		}
	}

	public List<SavedRoute> list() {
		List<SavedRoute> result = new ArrayList<SavedRoute>();
		Cursor c = null;
		try {
			final SQLiteDatabase db = getDatabase(false);
			c = db.query("favorite_personaltimetable", new String[] {"_id", "is_favorite", "personaltimetable"},
					null, null, null, null, "is_favorite DESC, last_used DESC");
			if (c.moveToFirst()) {
				final int colIndexId = c.getColumnIndex("_id");
				final int colIndexTimetable = c.getColumnIndex("personaltimetable");
				final int colIndexFavorite = c.getColumnIndex("is_favorite");
				do {
					final String timetableJson = c.getString(colIndexTimetable);
					TripList tripList = JsonMapper.getSerializer().fromJson(timetableJson, TripList.class);
					// The stored flag is 1 for favourites and 0 otherwise, so only 1 maps to true.
					result.add(new SavedRoute(tripList, c.getInt(colIndexFavorite) == 1, c.getLong(colIndexId)));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			// ignored, the entries read so far are returned
		} finally {
			closeCursor(c);
		}

		return result;
	}

	public void delete(SavedRoute p) {
		try {
			final SQLiteDatabase db = getDatabase(true);
			// Only positive ids are used here. A cached id of -1 from a rejected insert falls back
			// to deleting by hash, which removes every row with that hash.
			if (p.getCachedId() > 0) {
				db.delete("favorite_personaltimetable", "_id = ?",
						new String[]{Long.toString(p.getCachedId())});
			} else {
				db.delete("favorite_personaltimetable", "hashCode = ?",
						new String[]{Long.toString(p.getTimetable().computeHash())});
			}
		} catch (Exception e) {
			// ignored
		}
	}

	public void deleteOlderThan(final long time) {
		try {
			SQLiteDatabase db = getDatabase(true);
			// Favourites are never removed. The millisecond cut-off is turned into seconds to
			// match last_used, e.g. 7,200,000 ms becomes 7200.
			db.delete("favorite_personaltimetable", "last_used < " + time / 1000 + " AND is_favorite = 0", null);
		} catch (Exception e) {
			// ignored
		}
	}
}
