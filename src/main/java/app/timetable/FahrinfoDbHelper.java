/*
 * Creates and migrates the app's local SQLite schema: saved points, saved timetables, reports,
 * notifications, a request log and a key-value dbinfo table. A fresh install gets the version-11
 * schema from onCreate. An existing database is brought forward by onUpgrade, whose cases fall
 * through so every step from the stored version onward runs in order. A request to go below the
 * stored version rebuilds everything through onDowngrade. The version-3 step reads rows through
 * FavoritePointDao and hands it the database being migrated.
 */
package app.timetable;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FahrinfoDbHelper extends SQLiteOpenHelper {
	@SuppressWarnings("unused")
	private static final String TAG = FahrinfoDbHelper.class.getSimpleName();

	/**
	 * Raising this needs a matching case in onUpgrade. The switch there covers stored versions 1
	 * to 10, and each path ends at the version-11 schema that onCreate builds.
	 */
	private static final int DB_VERSION = 11;
	private static final String DB_NAME = "fahrinfo.db";

	public FahrinfoDbHelper(final Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorite_point (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"point_id INTEGER, " +
				"lat REAL, " +
				"lon REAL, " +
				"is_favorite INTEGER, " +
				"last_used TIMESTAMP, " +
				"type INTEGER, " +
				"hashCode INTEGER, " +
				"point TEXT)");
		db.execSQL("CREATE TABLE favorite_personaltimetable (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"is_favorite INTEGER, " +
				"last_used TIMESTAMP, " +
				"hashCode INTEGER, " +
				"personaltimetable TEXT)");
		db.execSQL("CREATE TABLE report (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"report_id TEXT, " +
				"type INTEGER, " +
				"is_read INTEGER, " +
				"val_begin INTEGER, " +
				"val_end INTEGER, " +
				"report TEXT)");
		db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"time INTEGER, " +
				"ticker TEXT, " +
				"drawable_id INTEGER, " +
				"header TEXT, " +
				"text TEXT, " +
				"flags INTEGER, " +
				"hash_code INTEGER, " +
				"point_id STRING, " +
				"notification_delay INTEGER, " +
				"type INTEGER, " +
				"data TEXT" +
				")");
		// Only log and dbinfo use IF NOT EXISTS. The four tables above fail if they already exist,
		// so onDowngrade must drop them before calling onCreate.
		db.execSQL("CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY, url, time, retrytime, errorcount)");
		db.execSQL("CREATE TABLE IF NOT EXISTS dbinfo (key TEXT PRIMARY KEY, value)");
	}

	@Override
	@SuppressLint("Override")
	public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		List<String> tables = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(c.getColumnIndex("name")));
        }
        // These are SQLite's and Android's own bookkeeping tables. Taking them out of the list
        // means only app tables are dropped and recreated.
        tables.remove("android_metadata");
        tables.remove("sqlite_sequence");
		DbTables.dropTables(db, tables);

		// All stored data is lost, and the schema comes back empty at the current version.
		onCreate(db);
	}

	@Override
	@SuppressLint("NewApi")
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		if (oldVersion > newVersion) {
			onDowngrade(db, oldVersion, newVersion);
		} else {
			// No case ends with break, so every later step also runs. For example, from version 4
			// the notification point_id column is added, then the version-5 columns, then the
			// clean-up under 6 to 10.
			switch (oldVersion) {
				case 1:
					db.execSQL("ALTER TABLE favorite_personaltimetable ADD COLUMN is_favorite INTEGER");
				case 2:
					db.execSQL("ALTER TABLE report ADD COLUMN type INTEGER");
				case 3:
					// The points are read before the new columns exist, using only the point JSON
					// and _id. Each row is then back-filled with the id and coordinates from its
					// parsed JSON, matched by its display hash.
					FavoritePointDao fDao = FavoritePointDao.getInstance();
					List<SavedPoint> points = fDao.list(db, null);
					//update favorite points db
					db.execSQL("ALTER TABLE favorite_point ADD COLUMN point_id INTEGER");
					db.execSQL("ALTER TABLE favorite_point ADD COLUMN lat REAL");
					db.execSQL("ALTER TABLE favorite_point ADD COLUMN lon REAL");
					ContentValues val = new ContentValues();
					for (SavedPoint p : points) {
						val.clear();
						val.put("point_id", p.getPoint().getPointId());
						final GeoPoint location = p.getPoint().getGeoPosition();
						val.put("lat", location.getLatitude());
						val.put("lon", location.getLongitude());
						db.update("favorite_point", val, "hashCode = " + p.getPoint().getDisplayHash(), null);
					}
				case 4:
					//add string type point_id column
					db.execSQL("ALTER TABLE notification ADD COLUMN point_id String");
				case 5:
					db.execSQL("ALTER TABLE notification ADD COLUMN data TEXT");
					db.execSQL("ALTER TABLE notification ADD COLUMN type INTEGER");
					db.execSQL("ALTER TABLE notification ADD COLUMN notification_delay INTEGER");
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					db.execSQL("DROP TABLE IF EXISTS widget_data");
					db.execSQL("DROP TABLE IF EXISTS widget_point");
					db.execSQL("CREATE TABLE IF NOT EXISTS dbinfo (key TEXT PRIMARY KEY, value)");
					db.execSQL("CREATE TABLE IF NOT EXISTS log (id INTEGER PRIMARY KEY, url, time, retrytime, errorcount)");
				default:
					break;
			}
		}
	}
}
