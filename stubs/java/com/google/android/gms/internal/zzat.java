// Stand-in for Google Play Services' internal ad click listener (not rebuilt here).
package com.google.android.gms.internal;

public interface zzat {
    void onAdClicked();
}
