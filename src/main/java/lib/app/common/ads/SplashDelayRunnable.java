/*
 * Chooses what follows the splash delay from the activity's two interstitial fields, checked in a
 * fixed order.
 */
package lib.app.common.ads;

import garritia.ghtpho.toeditor.activity.SplashActivity;

/**
 * Runs when the splash's delay ends: shows the interstitial of the configured network if it has
 * loaded, and its listener goes on to the main screen once it closes; otherwise goes on at once.
 */
public class SplashDelayRunnable implements Runnable {
    public SplashActivity activity;

    public SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Facebook is tried first, so if both ads have loaded only the Facebook one shows; either
        // field may be null.
        if (activity.fbInterstitial != null && activity.fbInterstitial.isAdLoaded()) {
            activity.fbInterstitial.show();
        } else if (activity.adMobInterstitial != null && activity.adMobInterstitial.isLoaded()) {
            activity.adMobInterstitial.show();
        } else {
            SplashActivity.startMain(activity);
        }
    }
}
