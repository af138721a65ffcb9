package app.timetable;

import android.app.Application;

/**
 * Holds the running application.
 */
public final class AppHolder {

    /**
     * Stays null until something assigns it; readers must not run earlier.
     */
    public static Application app;

    private AppHolder() {
    }
}
