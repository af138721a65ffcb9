/*
 * Static initializer reads the ads library's emulator device id into a local variable.
 */
package app.timetable;

import com.google.android.gms.ads.AdRequest;

@Deprecated
public final class AdIdConstants {

    static {
        String emulatorId = AdRequest.DEVICE_ID_EMULATOR;
    }
}
