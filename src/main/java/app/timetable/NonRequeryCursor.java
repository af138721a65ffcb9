/*
 * Merges several cursors into one; requery returns false without re-running the merged cursors.
 */
package app.timetable;

import android.database.Cursor;
import android.database.MergeCursor;

final class NonRequeryCursor extends MergeCursor {
    NonRequeryCursor(Cursor[] delegates) {
        super(delegates);
    }

    @Override
    public final boolean requery() {
        return false;
    }
}
