// Stand-in for Google Play Services ads (not rebuilt here): only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() {
    }
}
