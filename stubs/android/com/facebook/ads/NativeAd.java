// Stand-in for the Audience Network SDK's NativeAd: advertiser name is the placement id, other texts empty, no call to action.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private View view;
    private MediaView mediaView;
    private AdIconView adIconView;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void unregisterView() {
        view = null;
        mediaView = null;
        adIconView = null;
        clickableViews = null;
    }

    public String getAdvertiserName() {
        return loaded ? placementId : "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }

    /**
     * Only keeps the views; unlike the SDK, which registers them for clicks and impressions, it
     * wires no clicks and reports nothing to the listener.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        this.view = view;
        this.mediaView = mediaView;
        this.adIconView = adIconView;
        this.clickableViews = clickableViews;
    }
}
