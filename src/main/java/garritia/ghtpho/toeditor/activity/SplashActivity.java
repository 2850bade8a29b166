/*
 * Splash screen that fetches this app's remote configuration, stores it in shared preferences,
 * starts loading an interstitial ad, and moves on to MainActivity after a delay. onCreate saves
 * the base URL. Only when connected does it preload through AdHelper and start FetchConfigTask;
 * offline it shows a toast and stays on the splash. FetchConfigTask posts the package name to
 * app_detail.php in the background and writes each returned field on success. Its onPostExecute
 * then chooses the interstitial network from the stored display type and schedules
 * SplashDelayRunnable two seconds later. openMainActivity, also reachable through the static
 * startMain, opens the main screen and finishes the splash.
 */
package garritia.ghtpho.toeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lib.app.common.ads.AdMobInterstitialListener;
import lib.app.common.ads.FbInterstitialListener;
import lib.app.common.ads.SplashDelayRunnable;
import lib.app.common.helper.AdConfig;
import lib.app.common.helper.AdHelper;
import lib.app.common.helper.ApiClient;
import lib.app.common.helper.ConnectionChecker;
import lib.app.common.util.AppUrls;

import java.util.ArrayList;

import garritia.ghtpho.toeditor.R;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    public String baseUrl;
    public Context context;
    public String packageName;
    public boolean navigating = false;
    public ConnectionChecker connectionChecker;
    public AdConfig prefs;

    public ApiClient httpClient;
    public AdRequest adRequest;
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public AdHelper adHelper;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.prefs = new AdConfig(this.context);
        this.connectionChecker = new ConnectionChecker(this.context);
        this.adHelper = new AdHelper(this.context);
        this.httpClient = new ApiClient(this.context);
        this.packageName = getPackageName();
        this.baseUrl = AppUrls.BASE_URL;
        // commit writes synchronously, so the base URL is stored before any later step reads
        // preferences.
        this.prefs.prefs.edit().putString(this.prefs.baseUrlKey, this.baseUrl).commit();
        if (this.connectionChecker.isConnected())
        {
            this.adHelper.preload();
            new FetchConfigTask().execute();
            // Returning here skips the offline toast below.
            return;
        }
        Toast.makeText(SplashActivity.this, "network is not available", Toast.LENGTH_LONG).show();
    }

    public static void startMain(SplashActivity activity) {
        activity.openMainActivity();
    }

    public class FetchConfigTask extends AsyncTask<Void, Void, Void> {
        public String response = "";

        @Override
        public Void doInBackground(Void... voidArr) {
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            names.add("pname");
            values.add(SplashActivity.this.packageName);
            // names and values are parallel lists, so index 0 pairs "pname" with the package name
            // in the request.
            response = httpClient.post(baseUrl + "app_detail.php", names, values);
            try {
            // A null or empty response skips parsing. onPostExecute still runs and uses whatever
            // values earlier runs stored.
            if (response != null && !response.equalsIgnoreCase(""))
            {
                JSONObject jSONObject = new JSONObject(response);
                // The comparison ignores case, so "true" also counts as success.
                if (jSONObject.getString("Success").equalsIgnoreCase("True"))
                {
                    // Each getString throws if its key is missing, and the catch below logs the
                    // error. Keys committed before the missing one keep their new values; the rest
                    // keep their old ones.
                    prefs.prefs.edit().putString(prefs.appListKey, jSONObject.getJSONArray("data").toString()).commit();
                    prefs.prefs.edit().putString(prefs.interstitialAdKey, jSONObject.getString("interstitial_ad")).commit();
                    prefs.prefs.edit().putString(prefs.bannerAdKey, jSONObject.getString("banner_ad")).commit();
                    prefs.prefs.edit().putString(prefs.videoAdKey, jSONObject.getString("video_ad")).commit();
                    prefs.prefs.edit().putString(prefs.isVisibleKey, jSONObject.getString("is_visible")).commit();
                    prefs.prefs.edit().putString(prefs.appIdKey, jSONObject.getString("app_id")).commit();

                    prefs.prefs.edit().putString(prefs.adMobNativeKey, jSONObject.getString("native_id")).commit();
                    prefs.prefs.edit().putString(prefs.displayAdTypeKey, jSONObject.getString("display_ad_type")).commit();
                    prefs.prefs.edit().putString(prefs.privacyLinkKey, jSONObject.getString("privacy_link")).commit();
                    /*Facebook ads*/
                    prefs.prefs.edit().putString(prefs.fbInterstitialKey, jSONObject.getString("fb_inr")).commit();
                    prefs.prefs.edit().putString(prefs.fbBannerKey, jSONObject.getString("fb_bnr")).commit();
                    prefs.prefs.edit().putString(prefs.fbNativeKey, jSONObject.getString("fb_ntv")).commit();
                    prefs.prefs.edit().putString(prefs.fbVideoKey, jSONObject.getString("fb_vdo")).commit();
                    prefs.prefs.edit().putString(prefs.nativeBannerAdKey, jSONObject.getString("native_banner_ad")).commit();
                    // Returns on success so the failure message below is read only when "Success"
                    // is not true.
                    return null;
                }
                // A toast needs the main thread.
                final String message = jSONObject.getString("Message");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The two checks are independent. Type "0" loads only the Audience Network
            // interstitial, "1" loads only the AdMob one, and any other value loads neither. The
            // delayed hand-off is scheduled in every case.
            if (prefs.getDisplayAdType().equalsIgnoreCase("0") && !prefs.getFbInterstitialId().equalsIgnoreCase("")) {
                fbInterstitial = new com.facebook.ads.InterstitialAd(context, prefs.getFbInterstitialId());
                fbInterstitial.setAdListener(new FbInterstitialListener(SplashActivity.this));
                loadFbInterstitial();
            }
            if (prefs.getDisplayAdType().equalsIgnoreCase("1") && !prefs.getAdMobInterstitialId().equalsIgnoreCase("")) {
                adMobInterstitial = new InterstitialAd(context);
                adMobInterstitial.setAdUnitId(prefs.getAdMobInterstitialId());
                adMobInterstitial.setAdListener(new AdMobInterstitialListener(SplashActivity.this));
                loadAdMobInterstitial();
            }
            // onPostExecute runs on the main thread, so this Handler posts to the main looper; the
            // runnable runs after 2000 ms.
            new Handler().postDelayed(new SplashDelayRunnable(SplashActivity.this), 2000);
        }
    }

    
    /**
     * Finishing the splash keeps it out of the back stack, so back from MainActivity does not
     * return here.
     */
    public final void openMainActivity() {
        navigating = false;
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    public void loadAdMobInterstitial() {
        if (!this.prefs.getAdMobInterstitialId().equalsIgnoreCase("")) {
            // Skips the request while one is in flight or already loaded, so repeated calls do not
            // start a second load.
            if (!this.adMobInterstitial.isLoading() && !this.adMobInterstitial.isLoaded()) {
                this.adRequest = new AdRequest.Builder().build();
                this.adMobInterstitial.loadAd(this.adRequest);
            }
        }
    }

    public void loadFbInterstitial() {
        if (!this.prefs.getFbInterstitialId().equalsIgnoreCase("")) {
            // Only the loaded state is checked here, because this interstitial type offers no
            // loading check in the code used.
            if (!this.fbInterstitial.isAdLoaded()) {
                this.fbInterstitial.loadAd();
            }
        }
    }
}
