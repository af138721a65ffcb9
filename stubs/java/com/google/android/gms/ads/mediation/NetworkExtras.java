// Stand-in for Google Play Services ads (not rebuilt here): a marker for mediation network extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
