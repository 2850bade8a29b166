/*
 * Reacts only to the AdMob interstitial closing, calling SplashActivity.startMain so the app
 * leaves the splash after the ad.
 */
package lib.app.common.ads;

import com.google.android.gms.ads.AdListener;

import garritia.ghtpho.toeditor.activity.SplashActivity;

/**
 * Goes on to the main screen when the splash's AdMob interstitial closes.
 */
public class AdMobInterstitialListener extends AdListener {
    public SplashActivity activity;

    public AdMobInterstitialListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SplashActivity.startMain(activity);
    }
}
