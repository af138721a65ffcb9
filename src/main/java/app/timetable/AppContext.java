/*
 * Holds one Android Context in a public static field that the whole process can reach.
 */
package app.timetable;

import android.content.Context;

public final class AppContext {
    public static Context appContext;
}
