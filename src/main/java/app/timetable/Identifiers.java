package app.timetable;

import android.provider.Settings;

import de.allavan.uptrade.android.core.EosApplication;

/**
 * Identifiers of the device the app runs on.
 */
public final class Identifiers {
    private Identifiers() {
    }

    /** the platform's id of this device and user (ANDROID_ID) */
    public static String getDeviceId() {
        // Reads through the application instance, so callers need no context of their own.
        return Settings.Secure.getString(EosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
