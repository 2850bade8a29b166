// Stand-in for the Audience Network SDK's AudienceNetworkAds: initialize keeps nothing and does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
