/*
 * Listens to the splash's Facebook interstitial and acts only on dismissal, calling
 * SplashActivity.startMain; all other callbacks, errors included, are left empty.
 */
package lib.app.common.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import garritia.ghtpho.toeditor.activity.SplashActivity;

/**
 * Goes on to the main screen when the splash's Facebook interstitial is dismissed.
 */
public class FbInterstitialListener implements InterstitialAdListener {
    public SplashActivity activity;

    public FbInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Moving on here, not in onInterstitialDisplayed, keeps the splash in place until the user
        // closes the ad.
        SplashActivity.startMain(activity);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
