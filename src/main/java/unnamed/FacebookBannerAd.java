package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

/**
 * A facebook {@link MediationBannerAd} for rendering facebook banner ads.
 */
public final class FacebookBannerAd implements MediationBannerAd, AdListener {

  /**
   * Call back that would be invoked on various banner ad events.
   */
  public MediationBannerAdCallback adCallback;

  /**
   * Callback that fires on loading success or failure.
   */
  public final MediationAdLoadCallback loadCallback;

  /**
   * The container that holds the banner.
   */
  public FrameLayout adContainer;

  /**
   * The internal banner ad object.
   */
  public AdView adView;

  /**
   * Construct a new Facebook banner ad.
   *
   * @param adConfiguration metadata need to load a banner ad.
   * @param loadCallback    callback that fires on loading success or failure.
   */
  public FacebookBannerAd(
      MediationBannerAdConfiguration adConfiguration,
      MediationAdLoadCallback loadCallback,
      AudioSettings audioSettings) {
    // Only loadCallback is kept. The configuration and audio settings are not stored.
    this.loadCallback = loadCallback;

  }

  @Override
  public final View getView() {
    // Returns null until something assigns adContainer.
    return adContainer;
  }

  /**
   * Called when an ad is clicked.
   */
  @Override
  public final void onAdClicked(Ad ad) {
    // adCallback is only set in onAdLoaded, so clicks before a successful load report nothing.
    if (adCallback != null) {
      // Report the click, then the opened and left-application events.
      adCallback.reportAdClicked();
      // Each click is reported as a click, then as the ad opening, then as leaving the app, always
      // in that order.
      adCallback.onAdOpened();
      adCallback.onAdLeftApplication();
    }
  }

  /**
   * Called when an ad is loaded.
   */
  @Override
  public final void onAdLoaded(Ad ad) {
    // Return the callback so it can be used in the click and impression callbacks.
    adCallback = (MediationBannerAdCallback) loadCallback.onSuccess(FacebookBannerAd.this);
  }

  /**
   * Called when an ad failed to load.
   */
  @Override
  public final void onError(Ad ad, com.facebook.ads.AdError error) {
    // The Facebook error is converted to the mediation AdError type that loadCallback expects.
    AdError adError = FacebookMediationAdapter.getAdError(error);
    Log.w(FacebookMediationAdapter.TAG, adError.getMessage());
    // After a failure adCallback stays null, so later clicks and impressions are dropped.
    loadCallback.onFailure(adError);
  }

  /**
   * Called when an impression is logged.
   */
  @Override
  public final void onLoggingImpression(Ad ad) {
    // Notify the mediation callback that the user has viewed the ad.
    if (adCallback != null) {
      // Skipped while adCallback is null, i.e. before onAdLoaded.
      adCallback.reportAdImpression();
    }
  }
}
