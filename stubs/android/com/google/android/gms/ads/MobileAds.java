// Stand-in for the AdMob SDK's MobileAds: initialize keeps nothing and does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
