package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Starts a fragment on behalf of a message fragment.
 */
public interface MessageBase {

    /**
     * Returns an int result for the started fragment.
     */
    int startFragment(Fragment f, String tag);
}
