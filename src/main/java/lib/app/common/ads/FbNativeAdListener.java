/*
 * Waits for a Facebook native ad to load and then passes it, with the dialog, to
 * More_Activity.populateNativeAd; every other callback does nothing.
 */
package lib.app.common.ads;

import android.app.Dialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import garritia.ghtpho.toeditor.activity.More_Activity;

/**
 * Binds the Facebook native ad into the more-apps dialog once it loads.
 */
public class FbNativeAdListener implements NativeAdListener {
    public More_Activity activity;
    public Dialog dialog;

    public FbNativeAdListener(More_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast needs this listener to be attached to a NativeAd; any other Ad type throws
        // ClassCastException here.
        activity.populateNativeAd((NativeAd) ad, dialog);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
