/*
 * Holds a context only to hand it to the AdMob and Audience Network initialisers in preload.
 */
package lib.app.common.helper;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class AdHelper {
    public Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Initialises the two ad SDKs before any ad is loaded.
     */
    public void preload() {
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
    }
}
