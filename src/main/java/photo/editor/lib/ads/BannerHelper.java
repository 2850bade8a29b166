/*
 * Reads the display ad type and the matching banner id from AdConfig, builds that network's banner
 * view, adds it to the given layout and starts its load.
 */
package photo.editor.lib.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lib.app.common.helper.AdConfig;

/**
 * Puts a banner of the network that the cached config names into a layout.
 */
public class BannerHelper {
    public Context context;
    public AdConfig adConfig;

    public BannerHelper(Context context) {
        this.context = context;
        this.adConfig = new AdConfig(context);
    }

    /**
     * Display ad type "0" adds a Facebook banner, "1" an AdMob banner; nothing is added without a
     * banner id for that network.
     */
    public void showBanner(LinearLayout layout) {
        if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
            // Facebook banner ids live under fb_bnr and AdMob ones under banner_ad, read straight
            // from prefs since AdConfig has no getter for them.
            String bannerId = adConfig.prefs.getString(adConfig.fbBannerKey, "");
            if (!bannerId.equalsIgnoreCase("")) {
                com.facebook.ads.AdView banner = new com.facebook.ads.AdView(context, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                // Each call adds a new banner, so calling twice on one layout shows two.
                layout.addView(banner);
                banner.loadAd();
            }
        } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
            String bannerId = adConfig.prefs.getString(adConfig.bannerAdKey, "");
            if (!bannerId.equalsIgnoreCase("")) {
                AdView banner = new AdView(context);
                // AdMob needs the size and unit id set before loadAd is called.
                banner.setAdSize(AdSize.BANNER);
                banner.setAdUnitId(bannerId);
                layout.addView(banner);
                banner.loadAd(new AdRequest.Builder().build());
            }
        }
    }
}
