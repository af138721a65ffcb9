package app.timetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.allavan.uptrade.android.core.EosApplication;

/**
 * Base of the DAOs on fahrinfo.db: one shared FahrinfoDbHelper, cursor closing and the version
 * values kept in the dbinfo table.
 */
public abstract class SqlDao {
	private static FahrinfoDbHelper helper = null;
	private static EosApplication helperContext = null;

	/**
	 * Synchronized so DAOs on several threads share one helper instead of each opening their own.
	 */
	private static synchronized FahrinfoDbHelper getHelper() {
		// A new application instance (a new process) opens its own helper.
		if (helper == null || helperContext != EosApplication.getInstance()) {
			helperContext = EosApplication.getInstance();
			helper = new FahrinfoDbHelper(helperContext);
		}
		return helper;
	}

	protected final SQLiteDatabase getDatabase(boolean writable) {
		return writable ? getHelper().getWritableDatabase() : getHelper().getReadableDatabase();
	}

	/**
	 * Opens the database, so a pending create or upgrade runs now.
	 */
	public final void prepare() {
		getDatabase(true);
	}

	protected static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	protected final int getVersion(String key) {
		Cursor c = null;
		try {
			c = getDatabase(false).query("dbinfo", new String[]{"value"}, "key = ?", new String[]{key},
					null, null, null);
			// A key without a row reads as version 0, so a fresh database counts as never filled.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			closeCursor(c);
		}
	}

	protected final void setVersion(String key, int version) {
		ContentValues row = new ContentValues();
		row.put("key", key);
		row.put("value", version);
		// replace inserts or, on a conflicting key, overwrites, so repeated calls keep one row per
		// key if key is a unique column.
		getDatabase(true).replace("dbinfo", null, row);
	}
}
