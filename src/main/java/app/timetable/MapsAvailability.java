/*
 * Decides whether the map screen can be used and creates it. isMapsAvailable must run before
 * createPage, which otherwise throws IllegalStateException; the flag it sets is never reset.
 */
package app.timetable;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MapsAvailability {

    public static final String arResultKey = MapsAvailability.class.getName() + ".AR_RESULT";

    private static boolean initialized;

    public static boolean isMapsAvailable(Activity activity, int minRequestCode) {
        final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 requires OpenGL
        // ES 2.0 or newer.
        boolean glSupport = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        // Set before any check, so createPage is allowed even when this call returns false.
        initialized = true;

        if (glSupport) {
            int playStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            switch (playStatus) {
                case ConnectionResult.SERVICE_MISSING:
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                case ConnectionResult.SERVICE_DISABLED:
                    // A request code of 0 suppresses the Play services error dialog but still
                    // reports false.
                    if (minRequestCode != 0) {
                        final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(playStatus, activity, minRequestCode);
                        dialog.show();
                    }
                    return false;

                case ConnectionResult.SUCCESS:
                    return true;
            }
        }

        return false;
    }

    public static StarterComponent createPage(SurroundingSettings settings) {
        if (!initialized) {
            throw new IllegalStateException(MapsAvailability.class.getSimpleName() + " not initialized");
        }
        return new SurroundingMapPage(settings);
    }

}
