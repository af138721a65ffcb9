package app.timetable;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class DbTables {
  /**
   * Drop tables in the given database. This method is a convenience method building the prepended
   * "DROP TABLE IF EXISTS " just before the table name.
   * 
   * @param db the database instance to delete from
   * @param tablesToCheck the names of the tables
   */
  public static void dropTables(SQLiteDatabase db, List<String> tablesToCheck) {
    for (String table : tablesToCheck) {
      // Table names are concatenated into the SQL as given, so they must be valid identifiers.
      db.execSQL("DROP TABLE IF EXISTS " + table);
    }
  }
}
