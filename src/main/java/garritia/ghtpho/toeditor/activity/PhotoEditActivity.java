/*
 * Shows the photo whose URI string arrives in the "myimage" extra and lets the user lay an asset
 * image over it, add stickers, apply effects through external listener classes, open a blur
 * screen, or save the result. The blur and save buttons both pass through an interstitial gate.
 * The display ad type "0" picks the Facebook interstitial and "1" picks the AdMob one. A loaded ad
 * is shown, and proceedAfterAd runs when it is dismissed, when it fails while a click is pending,
 * or at once if no ad is loaded. proceedAfterAd then either renders mainPanel to a PNG on a
 * background task or starts SquareBlurActivity with request code 2. The blur screen's result
 * replaces imagePath. activeSticker is shared by every handler: opening any panel, saving or
 * pressing back takes it out of edit mode.
 */
package garritia.ghtpho.toeditor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import editor.photo.core.effects.NoneEffectListener;
import editor.photo.core.effects.EffectListener1;
import editor.photo.core.effects.EffectListener2;
import editor.photo.core.effects.EffectListener3;
import editor.photo.core.effects.EffectListener4;
import editor.photo.core.effects.EffectListener5;
import editor.photo.core.effects.EffectListener6;
import editor.photo.core.effects.EffectListener7;
import editor.photo.core.effects.EffectListener8;
import editor.photo.core.effects.EffectListener9;
import editor.photo.core.effects.EffectListener10;
import editor.photo.core.effects.EffectListener11;
import editor.photo.core.effects.EffectListener12;
import editor.photo.core.effects.EffectListener13;
import editor.photo.core.effects.EffectListener14;
import editor.photo.core.effects.EffectListener15;
import editor.photo.core.effects.EffectListener16;
import editor.photo.core.effects.EffectListener17;
import editor.photo.core.effects.EffectListener18;
import editor.photo.core.effects.EffectListener19;
import editor.photo.core.adapters.SpiralAdapter;
import editor.photo.core.adapters.StickerAdapter;
import app.shape.RecyclerItemClickListener;
import app.shape.StickerTouchListener;
import app.shape.StickerView;
import lib.app.common.helper.AdConfig;
import photo.editor.lib.ads.BannerHelper;
import lib.app.common.helper.ConnectionChecker;

import garritia.ghtpho.toeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class PhotoEditActivity extends AppCompatActivity {

    /**
     * The photo view shows imagePath. Each effectImage gets its numbered effect listener only
     * after the effect button has been clicked once.
     */
    public ImageView photoView, spiralImage, noneEffectView, effectImage1, effectImage2, effectImage3, effectImage4, effectImage5, effectImage6, effectImage7, effectImage8, effectImage9, effectImage10, effectImage11, effectImage12, effectImage13, effectImage14, effectImage15, effectImage16, effectImage17, effectImage18, effectImage19;
    public RelativeLayout spiralButton, blurButton, effectButton, savePanel, stickerPanel, mainPanel;
    public RecyclerView spiralRecycler, stickerRecycler;
    /**
     * Filled from the spiralimages asset folder in onCreate and left empty if listing fails.
     * Picker positions index this list directly, and position 0 means no overlay.
     */
    public ArrayList<String> spiralNames = new ArrayList<>();
    /**
     * URI string of the photo being edited. It comes from the launching intent and is replaced by
     * the blur screen's result.
     */
    public String imagePath;
    /**
     * Decoded again from imagePath on every effect-button click. It keeps its previous value if
     * that decode throws IOException.
     */
    public Bitmap loadedBitmap;
    public HorizontalScrollView effectScroll;

    /**
     * Shared by the save dialog and the filter dialog. Each delayed cancel reads this field when
     * it runs, so it cancels whichever dialog was created last.
     */
    public ProgressDialog progressDialog;
    /**
     * The single sticker in edit mode. It is null until the first sticker is added, and addSticker
     * moves edit mode to each new sticker.
     */
    public StickerView activeSticker;
    /**
     * Every sticker added to mainPanel, in the order added. Nothing in this class removes entries.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Drawable ids of the 80 clip-art stickers. The sticker adapter and the item click handler
     * both index this list by grid position.
     */
    public ArrayList<Integer> stickerResIds = new ArrayList<>();

    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public InterstitialAd adMobInterstitial;
    public AdRequest adRequest;
    public ConnectionChecker connectionChecker;
    public BannerHelper bannerHelper;
    public AdConfig adConfig;
    /**
     * Set by the blur and save clicks and cleared in proceedAfterAd. The ad error callbacks go
     * ahead only while it is true, so a failure of a background preload never starts a blur or a
     * save by itself.
     */
    public boolean adPending = false;
    /**
     * Tells proceedAfterAd to save instead of opening the blur screen. It is reset as soon as the
     * save task starts.
     */
    public boolean saveRequested = false;

    public LinearLayout topLayout;
    public Context appContext;
    public MediaScannerConnection mediaScanner;

    /**
     * Builds the views, reads the incoming image, lists the overlay assets, shows a banner, starts
     * preloading the configured interstitial and wires every button. The preload begins here so an
     * ad may already be loaded when the user first taps blur or save.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        appContext = PhotoEditActivity.this;

        getSupportActionBar().hide();
        // Hides the action bar and the status bar so the editor fills the screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Initialize the views
        photoView = findViewById(R.id.btn_photo);
        spiralButton = findViewById(R.id.rel_spiral);
        blurButton = findViewById(R.id.rel_blur);
        effectButton = findViewById(R.id.rel_effect);
        savePanel = findViewById(R.id.rel_save);
        mainPanel = findViewById(R.id.rel_main);
        spiralRecycler = findViewById(R.id.recy_spiral);
        spiralImage = findViewById(R.id.myspiral);
        effectScroll = findViewById(R.id.horieffect);
        noneEffectView = findViewById(R.id.noneimg);
        effectImage1 = findViewById(R.id.efimg1);
        effectImage2 = findViewById(R.id.efimg2);
        effectImage3 = findViewById(R.id.efimg3);
        effectImage4 = findViewById(R.id.efimg4);
        effectImage5 = findViewById(R.id.efimg5);
        effectImage6 = findViewById(R.id.efimg6);
        effectImage7 = findViewById(R.id.efimg7);
        effectImage8 = findViewById(R.id.efimg8);
        effectImage9 = findViewById(R.id.efimg9);
        effectImage10 = findViewById(R.id.efimg10);
        effectImage11 = findViewById(R.id.efimg11);
        effectImage12 = findViewById(R.id.efimg12);
        effectImage13 = findViewById(R.id.efimg13);
        effectImage14 = findViewById(R.id.efimg14);
        effectImage15 = findViewById(R.id.efimg15);
        effectImage16 = findViewById(R.id.efimg16);
        effectImage17 = findViewById(R.id.efimg17);
        effectImage18 = findViewById(R.id.efimg18);
        effectImage19 = findViewById(R.id.efimg19);
        stickerRecycler = findViewById(R.id.recy_sticker);
        stickerPanel = findViewById(R.id.rel_sticker);

        // Get the image passed to this activity
        Intent intentHere = getIntent();

        // Any exception from reading the extra or showing the image is swallowed, so the editor
        // still opens, with an empty photo view.
        try {
            imagePath = intentHere.getStringExtra("myimage");
            photoView.setImageURI(Uri.parse(imagePath));
        } catch (Exception e) {

        }

        // If listing fails, spiralNames stays the empty list from its initializer and the spiral
        // picker shows no items.
        try {
            //Get all the images in spiralimages folder of assets into the ArrayList
            String[] mSpiralNames = getAssets().list("spiralimages");
            spiralNames = new ArrayList<>(Arrays.asList(mSpiralNames));
        } catch (IOException e) {
            e.printStackTrace();
        }

        adConfig = new AdConfig(appContext);
        connectionChecker = new ConnectionChecker(appContext);
        bannerHelper = new BannerHelper(appContext);

        topLayout = findViewById(R.id.phototop);

        // Connectivity is checked once, at creation, so the banner is not retried later.
        if (connectionChecker.isConnected()) {
            bannerHelper.showBanner(topLayout);
        }

        // Collect sticker resource ids for the sticker picker.
        stickerResIds.add(R.drawable.clipart_1);
        stickerResIds.add(R.drawable.clipart_2);
        stickerResIds.add(R.drawable.clipart_3);
        stickerResIds.add(R.drawable.clipart_4);
        stickerResIds.add(R.drawable.clipart_5);
        stickerResIds.add(R.drawable.clipart_6);
        stickerResIds.add(R.drawable.clipart_7);
        stickerResIds.add(R.drawable.clipart_8);
        stickerResIds.add(R.drawable.clipart_9);
        stickerResIds.add(R.drawable.clipart_10);
        stickerResIds.add(R.drawable.clipart_11);
        stickerResIds.add(R.drawable.clipart_12);
        stickerResIds.add(R.drawable.clipart_13);
        stickerResIds.add(R.drawable.clipart_14);
        stickerResIds.add(R.drawable.clipart_15);
        stickerResIds.add(R.drawable.clipart_16);
        stickerResIds.add(R.drawable.clipart_17);
        stickerResIds.add(R.drawable.clipart_18);
        stickerResIds.add(R.drawable.clipart_19);
        stickerResIds.add(R.drawable.clipart_20);
        stickerResIds.add(R.drawable.clipart_21);
        stickerResIds.add(R.drawable.clipart_22);
        stickerResIds.add(R.drawable.clipart_23);
        stickerResIds.add(R.drawable.clipart_24);
        stickerResIds.add(R.drawable.clipart_25);
        stickerResIds.add(R.drawable.clipart_26);
        stickerResIds.add(R.drawable.clipart_27);
        stickerResIds.add(R.drawable.clipart_28);
        stickerResIds.add(R.drawable.clipart_29);
        stickerResIds.add(R.drawable.clipart_30);
        stickerResIds.add(R.drawable.clipart_31);
        stickerResIds.add(R.drawable.clipart_32);
        stickerResIds.add(R.drawable.clipart_33);
        stickerResIds.add(R.drawable.clipart_34);
        stickerResIds.add(R.drawable.clipart_35);
        stickerResIds.add(R.drawable.clipart_36);
        stickerResIds.add(R.drawable.clipart_37);
        stickerResIds.add(R.drawable.clipart_38);
        stickerResIds.add(R.drawable.clipart_39);
        stickerResIds.add(R.drawable.clipart_40);
        stickerResIds.add(R.drawable.clipart_41);
        stickerResIds.add(R.drawable.clipart_42);
        stickerResIds.add(R.drawable.clipart_43);
        stickerResIds.add(R.drawable.clipart_44);
        stickerResIds.add(R.drawable.clipart_45);
        stickerResIds.add(R.drawable.clipart_46);
        stickerResIds.add(R.drawable.clipart_47);
        stickerResIds.add(R.drawable.clipart_48);
        stickerResIds.add(R.drawable.clipart_49);
        stickerResIds.add(R.drawable.clipart_50);
        stickerResIds.add(R.drawable.clipart_51);
        stickerResIds.add(R.drawable.clipart_52);
        stickerResIds.add(R.drawable.clipart_53);
        stickerResIds.add(R.drawable.clipart_54);
        stickerResIds.add(R.drawable.clipart_55);
        stickerResIds.add(R.drawable.clipart_56);
        stickerResIds.add(R.drawable.clipart_57);
        stickerResIds.add(R.drawable.clipart_58);
        stickerResIds.add(R.drawable.clipart_59);
        stickerResIds.add(R.drawable.clipart_60);
        stickerResIds.add(R.drawable.clipart_61);
        stickerResIds.add(R.drawable.clipart_62);
        stickerResIds.add(R.drawable.clipart_63);
        stickerResIds.add(R.drawable.clipart_64);
        stickerResIds.add(R.drawable.clipart_65);
        stickerResIds.add(R.drawable.clipart_66);
        stickerResIds.add(R.drawable.clipart_67);
        stickerResIds.add(R.drawable.clipart_68);
        stickerResIds.add(R.drawable.clipart_69);
        stickerResIds.add(R.drawable.clipart_70);
        stickerResIds.add(R.drawable.clipart_71);
        stickerResIds.add(R.drawable.clipart_72);
        stickerResIds.add(R.drawable.clipart_73);
        stickerResIds.add(R.drawable.clipart_74);
        stickerResIds.add(R.drawable.clipart_75);
        stickerResIds.add(R.drawable.clipart_76);
        stickerResIds.add(R.drawable.clipart_77);
        stickerResIds.add(R.drawable.clipart_78);
        stickerResIds.add(R.drawable.clipart_79);
        stickerResIds.add(R.drawable.clipart_80);

        // The Facebook interstitial is built only for ad type "0" with a non-empty id. In every
        // other case facebookInterstitial stays null, and the helpers below check the id before
        // touching it.
        if (adConfig.getDisplayAdType().equalsIgnoreCase("0") && !adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, adConfig.getFbInterstitialId());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Within this class the ad is shown only by showFacebookAdOrProceed after a
                    // blur or save click, so a dismissal always continues that pending action.
                    onAdDismissed(PhotoEditActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Errors also arrive from the preload started in onCreate and from reloads.
                    // Only a pending click turns an error into a blur or save.
                    if (adPending) {
                        proceedAfterAd();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Starts the first load so the ad can be ready before the first gated click.
            loadFacebookAd();
        }

        // AdMob counterpart of the Facebook setup, used for ad type "1". Otherwise
        // adMobInterstitial stays null.
        if (adConfig.getDisplayAdType().equalsIgnoreCase("1") && !adConfig.getAdMobInterstitialId().equalsIgnoreCase("")) {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId(adConfig.getAdMobInterstitialId());
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (adPending) {
                        proceedAfterAd();
                    }

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues the pending action, and proceedAfterAd also
                    // requests the next ad.
                    onAdDismissed(PhotoEditActivity.this);
                }
            });
            loadAdMobAd();
        }

        // The spiral overlay image gets StickerTouchListener's touch handling.
        spiralImage.setOnTouchListener(new StickerTouchListener());

        // Tapping the editing area closes all three pickers and takes the active sticker out of
        // edit mode.
        mainPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spiralRecycler.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
            }
        });

        spiralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spiralRecycler.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // A new horizontal layout manager and adapter are made on every click, so the
                // picker reflects spiralNames as it is at that moment.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(PhotoEditActivity.this, LinearLayoutManager.HORIZONTAL, false);
                spiralRecycler.setLayoutManager(layoutManager);
                SpiralAdapter spiralAdapter = new SpiralAdapter(PhotoEditActivity.this, spiralNames);
                spiralRecycler.setAdapter(spiralAdapter);
            }
        });

        // Registered once. It keeps working across adapter replacements because it only reads the
        // position.
        spiralRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                spiralImage.setVisibility(View.VISIBLE);

                InputStream ims = null;

                try {
                    // The stream is opened even for position 0. If opening fails, ims stays null
                    // and is not closed below.
                    ims = getResources().getAssets().open("spiralimages/" + spiralNames.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Position 0 hides the overlay, so the first name in the asset listing acts as a
                // "none" choice. With ["a.png", "b.png"], tapping 0 hides the overlay and tapping
                // 1 shows b.png.
                if (position == 0) {
                    spiralImage.setVisibility(View.GONE);
                } else {
                    //Set the selected image from spiralimages folder into the spiralimage ImageView
                    spiralImage.setImageDrawable(Drawable.createFromStream(ims, null));
                }
                // The stream is closed in both branches after the drawable has been read from it.
                if (ims != null) {
                    try {
                        ims.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The picker closes after each pick.
                spiralRecycler.setVisibility(View.GONE);

            }
        }));

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spiralRecycler.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Marks the blur as pending. saveRequested is left unchanged, and it is false
                // unless a save is still waiting for its ad.
                adPending = true;

                // For any type other than "0" or "1", the click only sets adPending and goes no
                // further.
                if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                    showFacebookAdOrProceed(PhotoEditActivity.this);
                } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                    showAdMobAdOrProceed(PhotoEditActivity.this);
                }

            }
        });

        stickerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerRecycler.setVisibility(View.VISIBLE);
                spiralRecycler.setVisibility(View.GONE);
                effectScroll.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // A four-column vertical staggered grid, with a new adapter over stickerResIds on
                // each click.
                RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                stickerRecycler.setLayoutManager(layoutManager);
                StickerAdapter stickerAdapter = new StickerAdapter(PhotoEditActivity.this, stickerResIds);
                stickerRecycler.setAdapter(stickerAdapter);
            }
        });

        stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position indexes stickerResIds. The drawable is decoded to a new bitmap
                // on every tap.
                int resId = stickerResIds.get(position);
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), resId);
                // The new sticker becomes the one in edit mode, and the picker closes.
                addSticker(stickerBitmap);
                stickerRecycler.setVisibility(View.GONE);
            }
        }));

        savePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is cleared before the ad gate, so the sticker is out of edit mode by
                // the time proceedAfterAd draws mainPanel.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Both flags are needed: saveRequested picks the save branch, and adPending lets
                // an ad error or a missing ad continue.
                saveRequested = true;
                adPending = true;

                if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
                    showFacebookAdOrProceed(PhotoEditActivity.this);
                } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
                    showAdMobAdOrProceed(PhotoEditActivity.this);
                }

            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloaded on every click so it follows the latest imagePath, including one
                    // returned by the blur screen.
                    loadedBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), Uri.parse(imagePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                effectScroll.setVisibility(View.VISIBLE);
                spiralRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);

                // The listeners are created again on each click, and each receives this activity.
                noneEffectView.setOnClickListener(new NoneEffectListener(PhotoEditActivity.this));
                effectImage1.setOnClickListener(new EffectListener1(PhotoEditActivity.this));
                effectImage2.setOnClickListener(new EffectListener2(PhotoEditActivity.this));
                effectImage3.setOnClickListener(new EffectListener3(PhotoEditActivity.this));
                effectImage4.setOnClickListener(new EffectListener4(PhotoEditActivity.this));
                effectImage5.setOnClickListener(new EffectListener5(PhotoEditActivity.this));
                effectImage6.setOnClickListener(new EffectListener6(PhotoEditActivity.this));
                effectImage7.setOnClickListener(new EffectListener7(PhotoEditActivity.this));
                effectImage8.setOnClickListener(new EffectListener8(PhotoEditActivity.this));
                effectImage9.setOnClickListener(new EffectListener9(PhotoEditActivity.this));
                effectImage10.setOnClickListener(new EffectListener10(PhotoEditActivity.this));
                effectImage11.setOnClickListener(new EffectListener11(PhotoEditActivity.this));
                effectImage12.setOnClickListener(new EffectListener12(PhotoEditActivity.this));
                effectImage13.setOnClickListener(new EffectListener13(PhotoEditActivity.this));
                effectImage14.setOnClickListener(new EffectListener14(PhotoEditActivity.this));
                effectImage15.setOnClickListener(new EffectListener15(PhotoEditActivity.this));
                effectImage16.setOnClickListener(new EffectListener16(PhotoEditActivity.this));
                effectImage17.setOnClickListener(new EffectListener17(PhotoEditActivity.this));
                effectImage18.setOnClickListener(new EffectListener18(PhotoEditActivity.this));
                effectImage19.setOnClickListener(new EffectListener19(PhotoEditActivity.this));
            }
        });
    }

    /**
     * Common continuation after the ad gate. It first requests the next interstitial for the
     * configured type, then clears adPending, then saves or opens blur. adPending is cleared
     * before the work so a later ad error cannot trigger it a second time.
     */
    public final void proceedAfterAd() {
        if (adConfig.getDisplayAdType().equalsIgnoreCase("0")) {
            loadFacebookAd();
        } else if (adConfig.getDisplayAdType().equalsIgnoreCase("1")) {
            loadAdMobAd();
        }

        adPending = false;

        if (saveRequested) {
            // The bitmap is sized to mainPanel's current laid-out size, so the panel must be laid
            // out. A 1080 x 1200 panel gives 1,296,000 ARGB_8888 pixels at 4 bytes each, about 5.2
            // MB.
            Bitmap bitmap = Bitmap.createBitmap(mainPanel.getWidth(), mainPanel.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            Drawable backgroundDrawable = mainPanel.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.draw(bitmapCanvas);
            } else {
                bitmapCanvas.drawColor(Color.TRANSPARENT);
            }
            // Draws mainPanel with its child views into the bitmap, including every sticker that
            // addSticker attached to it.
            mainPanel.draw(bitmapCanvas);

            // Writing happens off the UI thread. saveRequested is reset right away, so the next
            // gated click defaults to blur unless save is pressed again.
            new SaveBitmapTask(bitmap).execute();
            saveRequested = false;
        } else {
            // Passes the current image on. The result comes back through onActivityResult under
            // the same request code, 2.
            Intent intent = new Intent(appContext, SquareBlurActivity.class);
            intent.putExtra("myimage", imagePath);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Static entry point used by both ad listeners to continue the pending action.
     */
    public static void onAdDismissed(PhotoEditActivity activity) {
        activity.proceedAfterAd();
    }

    /**
     * Static entry point that adds a sticker to the given activity.
     */
    public static void addStickerFor(PhotoEditActivity activity, Bitmap bitmap) {
        activity.addSticker(bitmap);
    }

    /**
     * Static entry point that shows the short filter dialog on the given activity.
     */
    public static void showFilterProgressFor(PhotoEditActivity activity) {
        activity.showFilterProgress();
    }

    /**
     * Shows the Facebook ad and returns if one is loaded, leaving the continuation to the dismiss
     * callback. Otherwise both branches go ahead only when adPending is true. Callers use it only
     * for type "0", where onCreate has built facebookInterstitial whenever the id is non-empty.
     */
    public static void showFacebookAdOrProceed(PhotoEditActivity activity) {
        if (!activity.adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
            if (activity.facebookInterstitial.isAdLoaded()) {
                activity.facebookInterstitial.show();
                return;
            }
            if (!activity.adPending) {
                return;
            }
        } else {
            if (!activity.adPending) {
                return;
            }
        }

        activity.proceedAfterAd();
    }

    /**
     * Same gate for AdMob. A loaded ad is shown, and onAdClosed continues. With no loaded ad or an
     * empty id, proceedAfterAd runs only if a click is pending.
     */
    public static void showAdMobAdOrProceed(PhotoEditActivity activity) {
        if (!activity.adConfig.getAdMobInterstitialId().equalsIgnoreCase("")) {
            if (activity.adMobInterstitial.isLoaded()) {
                activity.adMobInterstitial.show();
                return;
            }
            if (!activity.adPending) {
                return;
            }
        } else {
            if (!activity.adPending) {
                return;
            }
        }

        activity.proceedAfterAd();
    }

    /**
     * Each sticker view is added to mainPanel at match_parent size, so it spans the whole panel.
     * The previously active sticker leaves edit mode, which keeps edit mode on the newest sticker
     * only.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mainPanel.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * The constructor runs on the calling thread and shows the dialog there. The dialog is
     * cancelled after 3000 ms even if the write is still running, and onPostExecute closes the
     * activity once the photo is saved.
     */
    public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * The rendered panel to write, and the result path, which stays null until doInBackground
         * sets it.
         */
        public Bitmap bitmap;
        public String savedPath;

        /**
         * Handler() binds to the calling thread's Looper, so the task must be built on a thread
         * that has one. The dialog is created and shown before execute is called.
         */
        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Saving..");
            progressDialog.show();

            Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the shared field when it runs, not when it was posted.
                    progressDialog.cancel();
                }
            };

            android.os.Handler pdCanceller = new android.os.Handler();
            pdCanceller.postDelayed(progressRunnable, 3000);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs off the UI thread; saveBitmap returns "" when the write failed.
            savedPath = saveBitmap(bitmap);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes the dialog if the 3000 ms cancel has not already done so.
            progressDialog.dismiss();
            // After a failed write the editor stays open, so the photo can be saved again.
            if (savedPath.equals("")) {
                Toast.makeText(appContext, "Photo could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(appContext, "Photo is saved to folder", Toast.LENGTH_LONG).show();
            PhotoEditActivity.this.finish();
        }
    }

    /**
     * Connecting is asynchronous: the scan of path is requested once the connection is up, and the
     * connection is dropped when that scan completes. The connection is kept in the mediaScanner
     * field so the callbacks can reach it.
     */
    public void scanFile(String path) {

        mediaScanner = new MediaScannerConnection(PhotoEditActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                mediaScanner.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                mediaScanner.disconnect();
            }
        });
        mediaScanner.connect();

    }

    public String saveBitmap(Bitmap bitmap) {
        // The folder is named after the app's name string and placed under the external storage
        // root. mkdir creates one level and its result is ignored, so if the folder cannot be
        // made, opening the file throws and the method returns "".
        File myDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        myDir.mkdir();

        Calendar now = Calendar.getInstance();
        // Fields are joined as decimals of at least two digits in the order month, day, year, hour,
        // minute, second. Calendar.MONTH is zero-based, so January gives "00". For example MONTH 0,
        // DAY 9, HOUR 8, MINUTE 5 and SECOND 3 give "0009" + year + "080503".
        String todaysDate = intToString(now.get(Calendar.MONTH))
                + intToString(now.get(Calendar.DAY_OF_MONTH))
                + intToString(now.get(Calendar.YEAR))
                + intToString(now.get(Calendar.HOUR_OF_DAY))
                + intToString(now.get(Calendar.MINUTE))
                + intToString(now.get(Calendar.SECOND));

        // The name is "pic_", the time stamp and ".png". FileOutputStream replaces any existing
        // file with the same name.
        String fname = "pic_" + todaysDate + ".png";
        File file = new File(myDir, fname);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. The stream is also closed
            // when a step below throws.
            bitmap.setHasAlpha(true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // Scanning starts only after the PNG has been written and flushed. The non-empty path
            // returned here is what onPostExecute reads as success.
            scanFile(file.toString());
            return file.toString();
        } catch (Exception e) {
            // Any failure while writing is reported as "", which onPostExecute treats as a failed
            // save.
            return "";
        }

    }

    /**
     * Zero-pads one-digit values and leaves longer ones alone: 5 gives "05", 12 gives "12", and a
     * four-digit year stays four digits.
     */
    public String intToString(int value) {
        return (value < 10 ? "0" : "") + value;

    }

    /**
     * YES closes the editor without saving, and NO only dismisses the dialog.
     */
    public void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoEditActivity.this);
        builder.setTitle("Do you want to exit?");
        builder.setMessage("You will loose the current Process." + "\n" + "Click Yes to go back else click No");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                PhotoEditActivity.this.finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Requests a new ad only when an id is configured and no ad is loading or loaded, so repeated
     * calls do not stack requests. Callers in this class reach it only for type "1", where
     * adMobInterstitial exists whenever the id is non-empty.
     */
    public void loadAdMobAd() {
        if (!adConfig.getAdMobInterstitialId().equalsIgnoreCase("")) {
            if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }
        }
    }

    /**
     * Handles only request code 2 with non-null data, and the result code is not checked. When the
     * "myimage1" extra is present it becomes the new imagePath, and any exception, including
     * missing extras, is printed and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            try {
                if (data.getExtras().containsKey("myimage1")) {
                    imagePath = data.getStringExtra("myimage1");
                    photoView.setImageURI(Uri.parse(imagePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes every picker and asks for confirmation. super is not called, so back never leaves the
     * screen without the dialog.
     */
    @Override
    public void onBackPressed() {
        spiralRecycler.setVisibility(View.GONE);
        effectScroll.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        confirmExit();
    }

    /**
     * Starts a Facebook load only when an id is configured and no ad is already loaded.
     */
    public void loadFacebookAd() {
        if (!adConfig.getFbInterstitialId().equalsIgnoreCase("")) {
            if (!facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.loadAd();
            }
        }
    }

    /**
     * A filter dialog that cancels itself after 1000 ms. It replaces progressDialog, so any
     * pending cancel from an earlier dialog will close this one instead.
     */
    public final void showFilterProgress() {
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setMessage("Set Filter..");
        progressDialog.show();

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
            }
        };

        android.os.Handler pdCanceller = new android.os.Handler();
        pdCanceller.postDelayed(progressRunnable, 1000);
    }
}
