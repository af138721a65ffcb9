package app.timetable;

import android.app.Application;

/**
 * Start-up work of the application that runs once the managers are up.
 */
public final class ApplicationSetup {

    private ApplicationSetup() {
    }

    public static void init(Application application) {
        // Loads the shared date format before its first use.
        DateFormatHolder.initialize();
    }
}
