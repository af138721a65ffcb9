/*
 * Queries the contacts' postal addresses whose street, city or display name begins with the text.
 * It then filters those rows in memory into a MatrixCursor with the same columns. A row is kept
 * when its postcode parses as a number within the bounds, or when its lower-cased city is in the
 * region list.
 */
package app.timetable;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.List;

/**
 * Finds the contacts' postal addresses whose street, city or name starts with the typed text and
 * whose zip code lies in the configured range (0 = no bound) or whose city is one of the
 * configured regions (lower case).
 */
final class ZipRegionQuery {

    private static final String[] COLUMNS = { BaseColumns._ID, StructuredPostal.CONTACT_ID,
            StructuredPostal.DISPLAY_NAME, StructuredPostal.STREET, StructuredPostal.CITY,
            StructuredPostal.POSTCODE };

    private final ContentResolver resolver;

    ZipRegionQuery(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public final Cursor query(String text, int maxZipCode, int minZipCode, List<String> regions) {
        // A prefix match: "Ber" becomes "Ber%", used for all three columns.
        final String like = text + "%";
        final Cursor c = resolver.query(StructuredPostal.CONTENT_URI, COLUMNS,
                StructuredPostal.STREET + " LIKE ? OR " + StructuredPostal.CITY + " LIKE ? OR "
                        + StructuredPostal.DISPLAY_NAME + " LIKE ?",
                new String[] { like, like, like }, null);
        // When the provider returns null, the caller gets null rather than an empty cursor.
        if (c == null) {
            return null;
        }
        final MatrixCursor result = new MatrixCursor(COLUMNS);
        try {
            while (c.moveToNext()) {
                // Column indexes follow COLUMNS: 4 is the city and 5 the postcode.
                final String city = c.getString(4);
                if (inZipRange(c.getString(5), minZipCode, maxZipCode)
                        || (city != null && regions.contains(city.toLowerCase()))) {
                    result.addRow(new Object[] { c.getLong(0), c.getString(1), c.getString(2),
                            c.getString(3), city, c.getString(5) });
                }
            }
        } finally {
            // The source cursor is closed even when reading throws; only the copied MatrixCursor
            // is returned.
            c.close();
        }
        return result;
    }

    private static boolean inZipRange(String zip, int min, int max) {
        try {
            // A null or blank postcode becomes "" and fails to parse, so it never passes. Example:
            // min 10000 and max 14999 accept " 10115 " but reject "20095" and "D-10115".
            final int code = Integer.parseInt(zip == null ? "" : zip.trim());
            return (min == 0 || code >= min) && (max == 0 || code <= max);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
