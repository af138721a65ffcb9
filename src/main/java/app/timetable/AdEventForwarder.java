/*
 * Forwards every ad event from the ads SDK listener to a mediation banner listener, always naming
 * the same banner adapter as the event source. Each callback makes exactly one call on the stored
 * listener with the matching method, so load, failure, open, close, click and leave-application
 * events pass through unchanged.
 */
package app.timetable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.internal.zzat;

final class AdEventForwarder extends AdListener implements zzat {

  /**
   * The adapter reported as the source of every event. It is never passed a null check, so it must
   * be set before any callback fires.
   */
  private BannerMediationAdapter ad;
  /**
   * Receives every forwarded event. A null listener here makes the first callback throw.
   */
  private MediationBannerListener mediationListener;
  
  public AdEventForwarder(BannerMediationAdapter adapter, MediationBannerListener listener) {
    ad = adapter;
    mediationListener = listener;
  }

  @Override
  public final void onAdClicked() {
    mediationListener.onAdClicked(ad);
  }

  @Override
  public final void onAdClosed() {
    mediationListener.onAdClosed(ad);
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    mediationListener.onAdFailedToLoad(ad, errorCode);
  }

  @Override
  public final void onAdLeftApplication() {
    mediationListener.onAdLeftApplication(ad);
  }

  @Override
  public final void onAdLoaded() {
    mediationListener.onAdLoaded(ad);
  }

  @Override
  public final void onAdOpened() {
    mediationListener.onAdOpened(ad);
  }
}
