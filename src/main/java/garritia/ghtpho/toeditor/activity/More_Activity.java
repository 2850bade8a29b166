/*
 * Shows a three-column grid of other apps, read from a JSON list kept in shared preferences, plus
 * two exit dialogs, one of which may carry a native ad. onCreate creates the preference and
 * connectivity helpers. When online it runs LoadAppsTask, which parses the stored list into
 * radioModels off the main thread, then returns to setupAppList on the main thread to bind the
 * adapter. Tapping a cell opens that app's link. Pressing back opens a share dialog whose No
 * button opens a second dialog; that dialog requests a native ad from the configured network and
 * offers a store page, the home screen or leaving. populateNativeAd and populateContentAd fill ad
 * views from an ad that has already loaded.
 */
package garritia.ghtpho.toeditor.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import lib.app.common.ads.AdLoadListener;
import lib.app.common.ads.ContentAdListener;
import lib.app.common.ads.FbNativeAdListener;
import lib.app.common.adapter.AppListAdapter;
import lib.app.common.helper.AdConfig;
import lib.app.common.helper.ConnectionChecker;
import app.shape.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import garritia.ghtpho.toeditor.Model.RadioModel;
import garritia.ghtpho.toeditor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class More_Activity extends AppCompatActivity {
    /**
     * Filled only by LoadAppsTask. The grid's click position is used as a direct index into this
     * list, so the list must stay in the same order as the adapter's rows.
     */
    public ArrayList<RadioModel> radioModels = new ArrayList<>();
    /**
     * Looked up again from the dialog on each populateNativeAd call; it receives the inflated ad
     * layout.
     */
    public NativeAdLayout native_ad_continers;

    public RelativeLayout nativeShowmore;
    public RecyclerView apprec;
    public Context context;

    /**
     * Its prefs field is the SharedPreferences store that SplashActivity fills with ad ids, the
     * display type and the app list.
     */
    public AdConfig prefs;
    public ConnectionChecker connectionChecker;
    /**
     * Replaced by a new ad object each time Dialogshow takes the display type "0" path.
     */
    public com.facebook.ads.NativeAd fb_native_ad;

    /**
     * Builds a dialog that has no title and a transparent background and cannot be cancelled, so
     * the user must leave through one of its three buttons. An ad is requested only when
     * connected. Display type "0" uses the Audience Network native ad and "1" uses the AdMob
     * content ad, and each is skipped when its stored id is empty. With any other type, or with no
     * connection, the dialog shows without an ad.
     */
    public final void Dialogshow() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogmore);
        ImageView btnhome = dialog.findViewById(R.id.btnhome);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        nativeShowmore = dialog.findViewById(R.id.nativeshowmore);
        if (connectionChecker.isConnected()) {
            if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {
                // The id is read with an empty default, so a configuration that was never fetched
                // counts as having no id.
                if (!prefs.prefs.getString(prefs.fbNativeKey, "").equalsIgnoreCase(""))
                {
                    // The container is shown only on this path; the AdMob path hides it.
                    nativeShowmore.setVisibility(View.VISIBLE);
                    fb_native_ad = new com.facebook.ads.NativeAd(this, prefs.prefs.getString(prefs.fbNativeKey, ""));
                // The listener is given both this activity and the dialog, which is what
                // populateNativeAd needs to find its container.
                fb_native_ad.setAdListener(new FbNativeAdListener(this, dialog));
                    fb_native_ad.loadAd();
                }
            } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!prefs.prefs.getString(prefs.adMobNativeKey, "").equalsIgnoreCase(""))
                {
                    nativeShowmore.setVisibility(View.GONE);
                    AdLoader.Builder builder = new AdLoader.Builder(this, prefs.prefs.getString(prefs.adMobNativeKey, ""));
                    builder.forContentAd(new ContentAdListener(this, dialog));
                // Applies default video options to the content ad request.
                builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
                    AdLoader adLoader = builder.withAdListener(new AdLoadListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
                }
            }
        }
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // If no app can handle the store URL, a toast is shown instead. The dialog is
                    // dismissed in both cases.
                    More_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(More_Activity.this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Dismisses the dialog and then finishes the activity, which is the only way the
                // No button leaves this screen.
                More_Activity.this.finish();
            }
        });
        btnhome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts MainActivity and finishes this one without dismissing the dialog first.
                More_Activity.this.startActivity(new Intent(More_Activity.this, MainActivity.class));
                More_Activity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Static bridge used by the anonymous listener in onBackPressed to open the second dialog.
     */
    public static void showDialog(More_Activity activity) {
        activity.Dialogshow();
    }

    /**
     * Static bridge used by LoadAppsTask.onPostExecute to bind the grid after parsing.
     */
    public static void populateAppList(More_Activity activity) {
        activity.setupAppList();
    }

    /**
     * Detaches the ad from any earlier views first. It then inflates the native_ad layout into the
     * dialog's container and clears the ad-choices holder before putting the options view at index
     * 0. Next it copies the text assets. Only the title and the call-to-action button are
     * registered as clickable; the media and icon views are passed to registerViewForInteraction
     * separately.
     */
    public final void populateNativeAd(final NativeAd ad, final Dialog dialog) {
        ad.unregisterView();
        native_ad_continers = dialog.findViewById(R.id.native_ad_containermore);
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad, native_ad_continers, false);
        native_ad_continers.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, native_ad_continers);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
       Button      nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
       nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
    /**
     * Each child view is registered with adView before it is read back through the getters. The
     * casts therefore rely on those ids being TextView and ImageView in the layout.
     */
    public void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown. An empty list leaves the image view unchanged.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // The logo may be missing, so it is checked.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            // The view is set VISIBLE explicitly so that a reused view hidden by an earlier ad
            // without a logo shows again.
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Parses the stored app list in the background and binds the grid afterwards on the main
     * thread.
     */
    public class LoadAppsTask  extends AsyncTask<Void, Void, Void> {
        public String jsonData = "";
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, as the RecyclerView changes in
            // setupAppList require. It runs even when parsing added nothing.
            More_Activity.populateAppList(More_Activity.this);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // The list string is written by SplashActivity's config fetch. Before any fetch it is
            // empty.
            jsonData = prefs.prefs.getString(prefs.appListKey, "");
            try {
                // A null or empty string leaves radioModels untouched, so the grid binds with no
                // items.
                if (jsonData == null || jsonData.equalsIgnoreCase("")) {
                }
                else {
                    JSONArray jSONArray = new JSONArray(jsonData);
                    // For example, an array of two objects, each with all four keys, adds two
                    // models. If the second object lacks "app_logo", getString throws, the catch
                    // below logs it, and only the first model remains in the list.
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        RadioModel radioModel = new RadioModel();
                        radioModel.setAppName(jSONObject.getString("app_name"));
                        radioModel.setAppLink(jSONObject.getString("app_link"));
                        radioModel.setPackageName(jSONObject.getString("package_name"));
                        radioModel.setAppLogo(jSONObject.getString("app_logo"));
                        radioModels.add(radioModel);
                    }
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
    }

    public final void setupAppList() {
        // Three columns stacked vertically, with each column sized by its own items.
        apprec.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        apprec.setAdapter(new AppListAdapter(context, radioModels));
    }

    /**
     * super is not called, so back never closes the screen directly; the dialog's buttons decide
     * what happens.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        dialog.show();
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text ends with a store URL built from this app's package name at
                // runtime.
                intent.putExtra(Intent.EXTRA_TEXT, "Neon Photo Editor\nIn this App you can easily change the colour of the photos with neon stickers.\n http://play.google.com/store/apps/details?id=" + More_Activity.this.getPackageName());
                intent.setType("text/plain");
                // Wrapping the intent in a chooser lets the user pick the target app each time.
                More_Activity.this.startActivity( Intent.createChooser(intent, "share"));
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Declining the share opens the second dialog, which holds the ad and the exit
                // choices.
                More_Activity.showDialog(More_Activity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_more);
        context = this;
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apprec = findViewById(R.id.moreapprec);
        prefs = new AdConfig(context);
        connectionChecker = new ConnectionChecker(context);
        // When offline, no task runs and no adapter is set, so the grid stays empty.
        if (connectionChecker.isConnected()) {
            // The else branch reuses models already in the list instead of parsing them again.
            if (radioModels.size() == 0) {
                new LoadAppsTask().execute();
           } else {
                setupAppList();
          }
        }
        apprec.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                try {
                    // Opens the tapped app's link, with the position used as the index into
                    // radioModels. If no app handles the link, a toast is shown instead.
                    More_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(More_Activity.this.radioModels.get(i).getAppLink())));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(More_Activity.this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }


}
