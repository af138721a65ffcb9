// Stand-in for Google Play Services ads (not rebuilt here): only the members the app calls.
// No ads are ever loaded (the app is unpaid, no ad network runs), so nothing calls these.
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
    void onAdClicked(Object adapter);

    void onAdClosed(Object adapter);

    void onAdFailedToLoad(Object adapter, int errorCode);

    void onAdLeftApplication(Object adapter);

    void onAdLoaded(Object adapter);

    void onAdOpened(Object adapter);
}
