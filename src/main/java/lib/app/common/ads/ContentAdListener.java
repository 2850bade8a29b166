/*
 * Takes a loaded AdMob content ad, inflates the native_content_ad layout, lets More_Activity fill
 * it and puts it as the only child of the dialog's nativeshowmore container, which is then made
 * visible.
 */
package lib.app.common.ads;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import garritia.ghtpho.toeditor.R;
import garritia.ghtpho.toeditor.activity.More_Activity;

/**
 * Shows the loaded AdMob content ad in the more-apps dialog's nativeshowmore container.
 */
public class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
    public More_Activity activity;
    public Dialog dialog;

    public ContentAdListener(More_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        RelativeLayout container = dialog.findViewById(R.id.nativeshowmore);
        // Inflated with the container as parent only for layout params; the layout's root must be
        // a NativeContentAdView or the cast throws.
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(activity)
                .inflate(R.layout.native_content_ad, container, false);
        activity.populateContentAd(nativeContentAd, adView);
        // Clearing first keeps a single ad in the container if ads load more than once.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
