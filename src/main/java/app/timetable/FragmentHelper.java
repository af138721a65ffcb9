package app.timetable;

import android.support.v4.app.Fragment;

/**
 * Die Klasse für den Fragment Helfer
 */
public
class FragmentHelper
    extends DefaultFragmentStarter {

    private static final String TAG = FragmentHelper.class.getSimpleName();

    /**
     * Initialisiere über ein Fragment den Helfer für die Fragmente.
     *
     * @param fragment Das Fragment
     */
    public FragmentHelper(final Fragment fragment) {
        super(fragment);
    }
}
