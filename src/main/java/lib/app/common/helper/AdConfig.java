/*
 * Wraps the private ad_config shared preferences: the key names are instance fields, used both by
 * the getters here and by callers that read prefs directly, such as BannerHelper. Every read falls
 * back to the empty string, so callers test for "" to tell that no value has been stored.
 */
package lib.app.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's config as the splash caches it from the config server: each value under its key in
 * prefs, "" while nothing is cached.
 */
public class AdConfig {
    public SharedPreferences prefs;

    public final String baseUrlKey = "base_url";
    public final String appListKey = "app_list";
    public final String interstitialAdKey = "interstitial_ad";
    public final String bannerAdKey = "banner_ad";
    public final String videoAdKey = "video_ad";
    public final String isVisibleKey = "is_visible";
    public final String appIdKey = "app_id";
    public final String adMobNativeKey = "native_id";
    public final String displayAdTypeKey = "display_ad_type";
    public final String privacyLinkKey = "privacy_link";
    public final String fbInterstitialKey = "fb_inr";
    public final String fbBannerKey = "fb_bnr";
    public final String fbNativeKey = "fb_ntv";
    public final String fbVideoKey = "fb_vdo";
    public final String nativeBannerAdKey = "native_banner_ad";

    public AdConfig(Context context) {
        // Every AdConfig on the same app reads the same file, so a new instance sees values
        // written through another.
        prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * "0" for Facebook, "1" for AdMob.
     */
    public String getDisplayAdType() {
        // Any other value, the empty default included, matches neither network, so BannerHelper
        // adds no banner.
        return prefs.getString(displayAdTypeKey, "");
    }

    public String getFbInterstitialId() {
        return prefs.getString(fbInterstitialKey, "");
    }

    public String getAdMobInterstitialId() {
        return prefs.getString(interstitialAdKey, "");
    }
}
