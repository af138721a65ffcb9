// Stand-in for Google Play Services ads (not rebuilt here): only the members the app calls.
// No ads are ever loaded, so none of these callbacks fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
