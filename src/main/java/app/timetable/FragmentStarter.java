package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Interface for starting fragments from a child fragment.
 *
 */
public interface FragmentStarter {

    int startFragment(Fragment f, String key);
}
