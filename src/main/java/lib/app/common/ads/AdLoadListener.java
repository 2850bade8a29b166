/*
 * Reacts only to a failed AdMob load, hiding More_Activity's nativeShowmore view whatever the
 * error code.
 */
package lib.app.common.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import garritia.ghtpho.toeditor.activity.More_Activity;

/**
 * Hides the more-apps dialog's ad container when the AdMob native ad fails to load.
 */
public class AdLoadListener extends AdListener {
    public More_Activity activity;

    public AdLoadListener(More_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the view takes no layout space.
        activity.nativeShowmore.setVisibility(View.GONE);
    }
}
