/*
 * Loads an image from a URI passed in the launching intent, crops it to a square as wide as the
 * screen, and shows a blurred copy of that square with an unblurred copy beside it. Tool panels
 * set the blur strength, add a border image with a chosen tint and alpha, blur through a
 * selectable shape, and stack layers. Layers are snapshots of the square area kept in the shared
 * list ShapeState.layerBitmaps; each push or pop makes the top snapshot the new baseBitmap, and
 * every blur is recomputed from baseBitmap. Opening most panels hides the others, and back closes
 * the first open panel in a fixed order before it offers to exit. Saving draws the root layout
 * into a bitmap, writes it as a PNG, registers it with MediaStore, and hands its URI back to the
 * caller with result code 2. onCreate must run first: it finds every view before loadInputImage
 * and attaches the seek bar listeners only once baseBitmap exists.
 */
package garritia.ghtpho.toeditor.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garritia.ghtpho.toeditor.R;
import app.shape.ShapeView;
import photo.editor.lib.blur.BitmapBlur;
import photo.editor.lib.shape.ShapeState;
import photo.editor.lib.ads.BannerHelper;
import lib.app.common.helper.ConnectionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public and mutable, and each handler reads whatever earlier handlers left in
 * them; for example, subImageView is reassigned between two different views depending on which
 * method looked it up last.
 */
public class SquareBlurActivity extends AppCompatActivity {

    /**
     * Holds the activity itself, so resource lookups and the helpers built in onCreate all get an
     * Activity context.
     */
    public Context appContext = this;
    /**
     * Static, so a single capture is shared by every instance; each captureView call overwrites
     * it, and onDestroy recycles it.
     */
    public static Bitmap screenshotBitmap;
    /**
     * inputImageUri is parsed in onCreate from the "myimage" extra; savedImageUri is written by
     * saveBitmapToGallery and read by saveImage to decide whether the save worked.
     */
    public Uri inputImageUri, savedImageUri;
    /**
     * Starting strength for the main blur, replaced only by positive values from the blur seek
     * bar; showOrHideSeekBar resets the bar to 25 but leaves this field unchanged.
     */
    public int blurStrength  = 25;
    /**
     * Read only by shapeclick, where 0 or 1 makes a shape tap refresh the shape view; nothing in
     * this class changes it from 1.
     */
    public int shapeMode = 1;

    /**
     * Handles a tap on a border thumbnail by loading the full border image named borderName plus
     * the button's id. Those ids are the border numbers set in populateBorderButtons, so with
     * borderName "border" the button whose id is 7 loads drawable "border7", while its thumbnail
     * was "border_7".
     */
    public View.OnClickListener borderClickListener = new View.OnClickListener() {
        public void onClick(View v)
        {
            int id = appContext.getResources().getIdentifier(borderName+v.getId(), "drawable", appContext.getPackageName());
            borderBitmap =  BitmapFactory.decodeResource(appContext.getResources(), id);
            // Shows the colour strip and alpha slider for the chosen border; the slider and the
            // overlay both get 190 so the slider position matches the drawn alpha. The border list
            // is then hidden so the image is visible again.
            maskColorScrollView.setVisibility(View.VISIBLE);
            maskAlphaSeekBar.setVisibility(View.VISIBLE);
            maskAlphaSeekBar.setProgress(190);
            appliedMaskView.setImageAlpha(190);
            appliedMaskView.setVisibility(View.VISIBLE);
            appliedMaskView.setImageBitmap(borderBitmap);
            maskScrollView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size, stores it in
     * screenshotBitmap and returns it. The result is null for a null view or when creating or
     * drawing throws; for example, a view not yet measured has zero width, which makes
     * createBitmap throw, and the catch swallows it.
     */
    public static Bitmap captureView(View v)
    {
        screenshotBitmap = null;
        try
        {
            if (v != null)
            {
                screenshotBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(screenshotBitmap));
            }
        }
        catch (Exception e)
        {
        }
        return screenshotBitmap;
    }

    // Scales the bitmap so it fills h x w and crops the overflow equally on both sides
    public Bitmap centerCrop(Bitmap src, int h, int w)
    {
        float x;
        float y;
        // Taking the larger factor makes both scaled sides at least cover the target. Example: an
        // 800x600 source into 1080x1080 gives max(1.35, 1.8) = 1.8, so it is scaled to 1440x1080;
        // x = -360 and y = 0, and the target rect runs from -180 to 1260, cutting 180 px off each
        // side.
        float scale = Math.max((float) w / src.getWidth(), (float)h / src.getHeight());
        x = w - (scale * src.getWidth());
        y = h - (scale * src.getHeight());
        // The output is exactly w wide and h tall with the source's config; every caller here
        // passes the screen width for both, so the result is always a square of that size.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        RectF targetRect = new RectF(x/2, y/2, scale*src.getWidth()+x/2, scale*src.getHeight()+y/2);
        canvas.drawBitmap(src, null, targetRect, null);
        return result;
    }

    public Bitmap borderBitmap;

    /**
     * Writes the bitmap as a PNG into the "BlurPhotoSquare" folder under the external storage
     * root, registers it with MediaStore, and sets savedImageUri to the file's URI. With a null or
     * recycled bitmap nothing is written and savedImageUri keeps whatever value it already had.
     */
    public  void saveBitmapToGallery(Bitmap yourBitmap) {
        if(yourBitmap != null && !yourBitmap.isRecycled()) {

            File myDirectory = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + "BlurPhotoSquare");
            // The result of mkdirs is not checked; an existing folder is fine, and a folder that
            // cannot be created makes the FileOutputStream below throw, which lands in the catch
            // and reports failure.
            myDirectory.mkdirs();
            // Names carry the save time in milliseconds, e.g. "blurphotosquare_1765843200123.png",
            // so a later save does not overwrite an earlier file.
            String fileName = String.format("%s_%d.png", "blurphotosquare", System.currentTimeMillis());
            File f = new File(myDirectory, fileName);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so the quality value 100 has no effect on the output. The stream
                // is closed when the block ends.
                yourBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // Nothing was written, so nothing is registered and no URI is handed on.
                savedImageUri = null;
                return;
            }
            // The insert registers the file's absolute path in the gallery.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "blurphotosquare");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            // Set only once the write has succeeded.
            savedImageUri = Uri.fromFile(f.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }



    public BannerHelper bannerHelper;
    /**
     * Together they decide whether the shape seek bar re-adds shapeBlurView to its frame; nothing
     * in this class changes the defaults true and false.
     */
    public boolean shapeEnabled = true;
    public boolean shapeBlocked = false;
    /**
     * Built in onCreate; its isConnected result decides whether the banner is shown at all.
     */
    public ConnectionChecker connectionChecker;

    public RelativeLayout rootLayout;
    /**
     * Filled by populateBorderButtons, one button per border number.
     */
    public ImageButton[] borderButtons;
    /**
     * Border numbers from borderStart to borderCount, used as button ids. addframes fills it and
     * clearBorders empties it; it must be emptied before each refill because add appends.
     */
    public ArrayList<Integer> borderIds = new ArrayList<Integer>();
    public int borderCount;
    /**
     * borderPrefix builds thumbnail drawable names ("border_" plus the number) and borderName
     * builds full-image names ("border" plus the number); clearBorders sets both to null.
     */
    public String borderPrefix;
    public String borderName;
    public int borderStart = 1;

    /**
     * A quarter of the screen width and height, set in onCreate. Each border button is cellWidth*2
     * by cellHeight; on a 1080x2340 display that is 540x585, so two buttons fill a row.
     */
    public int cellWidth;
    public int cellHeight;

    public Button increaseLayerButton;
    public Button decreaseLayerButton;

    public LinearLayout blurTopLayout;

    public SeekBar blurStrengthSeekBar;

    public LinearLayout layerChangerLayout;

    /**
     * Shown by saveImage while the capture and write run, and dismissed on every outcome.
     */
    public ProgressDialog progressDialog;

    /**
     * appliedMaskView shows the chosen border over the image and receives both the alpha and the
     * colour filter; theonClick always points maskTargetView at it before use.
     */
    public ImageView appliedMaskView;
    public ImageView maskTargetView;
    public LinearLayout buttonLayout;
    public ScrollView maskScrollView;
    public HorizontalScrollView maskColorScrollView;
    public SeekBar maskAlphaSeekBar;

    public FrameLayout shapeBlurFrame;
    public LinearLayout shapeBlurShapesLayout;
    public SeekBar shapeBlurSeekBar;

    public ImageView imageViewBlur;
    /**
     * subImageView is looked up again in loadInputImage, setBaseBitmap and decreaselayer, so it
     * refers to subimageview or subimageview_layer depending on which ran last.
     */
    public ImageView subImageView, subImageViewLayer;

    /**
     * The last colour picked in theonClick, kept both as the hex string and as the parsed ARGB
     * int.
     */
    public String maskColorHex;
    public int maskColorValue;

    /**
     * Created in code in onCreate and moved in and out of shapeBlurFrame; a view can have only one
     * parent, so the frame is always cleared before each addView.
     */
    public ShapeView shapeBlurView;
    /**
     * Blurred copy of baseBitmap that feeds shapeBlurView: blurred at 50 in onCreate, then
     * re-blurred at the shape seek bar's value on each release.
     */
    public Bitmap shapeBitmap;

    /**
     * Sized to a width x width square in onCreate; increaselayer captures it as the next layer.
     */
    public RelativeLayout baseLayout;

    public int screenWidth;
    public int screenHeight;

    /**
     * originalBitmap is the decoded input at full size, blurredBitmap is the latest applyBlur
     * output, and layerBitmap is the latest capture from increaselayer or saveImage.
     */
    public Bitmap originalBitmap, blurredBitmap, layerBitmap;
    /**
     * The current square working image; every blur is computed from it, and setBaseBitmap replaces
     * it whenever the layer stack changes.
     */
    public Bitmap baseBitmap;

    /**
     * The 32 shape thumbnails with ids R.id.shape1 to R.id.shape32; the selected one shows the
     * sic25 drawable as its marker.
     */
    public ImageView shapeView1, shapeView2, shapeView3, shapeView4, shapeView5, shapeView6, shapeView7, shapeView8, shapeView9, shapeView10, shapeView11, shapeView12, shapeView13, shapeView14, shapeView15, shapeView16, shapeView17, shapeView18, shapeView19, shapeView20, shapeView21, shapeView22, shapeView23, shapeView24, shapeView25, shapeView26, shapeView27, shapeView28, shapeView29, shapeView30, shapeView31, shapeView32;

    /**
     * Removes the marker from all 32 thumbnails so shapeclick can mark exactly one;
     * setImageResource(0) leaves a thumbnail with no drawable. The views must have been found in
     * onCreate before this runs.
     */
    public void clearShapeSelection() {
        shapeView1.setImageResource(0);
        shapeView2.setImageResource(0);
        shapeView3.setImageResource(0);
        shapeView4.setImageResource(0);
        shapeView5.setImageResource(0);
        shapeView6.setImageResource(0);
        shapeView7.setImageResource(0);
        shapeView8.setImageResource(0);
        shapeView9.setImageResource(0);
        shapeView10.setImageResource(0);
        shapeView11.setImageResource(0);
        shapeView12.setImageResource(0);
        shapeView13.setImageResource(0);
        shapeView14.setImageResource(0);
        shapeView15.setImageResource(0);
        shapeView16.setImageResource(0);
        shapeView17.setImageResource(0);
        shapeView18.setImageResource(0);
        shapeView19.setImageResource(0);
        shapeView20.setImageResource(0);
        shapeView21.setImageResource(0);
        shapeView22.setImageResource(0);
        shapeView23.setImageResource(0);
        shapeView24.setImageResource(0);
        shapeView25.setImageResource(0);
        shapeView26.setImageResource(0);
        shapeView27.setImageResource(0);
        shapeView28.setImageResource(0);
        shapeView29.setImageResource(0);
        shapeView30.setImageResource(0);
        shapeView31.setImageResource(0);
        shapeView32.setImageResource(0);
    }

    /**
     * Decodes the input URI into originalBitmap, crops it to a square, and shows the crop
     * unblurred in subimageview and blurred in imageviewblur. When nothing can be decoded it shows
     * a toast and finishes, leaving baseBitmap null for onCreate to check.
     */
    public void loadInputImage() {
        originalBitmap = null;
        // try-with-resources closes the stream. FileNotFoundException is an IOException, so a
        // missing or unreadable URI lands in the catch with originalBitmap still null, and
        // decodeStream also returns null for data it cannot decode.
        try (InputStream in = getContentResolver().openInputStream(inputImageUri)) {
            originalBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (originalBitmap == null){
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            // finish() only asks the activity to close, so the return is what keeps the code below
            // from using the null bitmap.
            finish();
            return;
        }
        // Rejects images under 10 px on either side with the same message; for example, a 5x400
        // image fails the width test.
        if (originalBitmap.getWidth() < 10 || originalBitmap.getHeight() < 10){
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Whatever the input's aspect ratio, the result is a square as wide as the screen, for
        // example 1080x1080 on a 1080 px wide display.
        int width = getResources().getDisplayMetrics().widthPixels;
        baseBitmap = centerCrop(originalBitmap, width, width);

        imageViewBlur = findViewById(R.id.imageviewblur);
        imageViewBlur.setImageBitmap(baseBitmap);
        System.out.println("#####################"+"imageBitmap: width = " + baseBitmap.getWidth() + " height = " + baseBitmap.getHeight());

        subImageView = findViewById(R.id.subimageview);
        subImageView.setImageBitmap(baseBitmap);

        // The first blur uses the current blurStrength field, so imageViewBlur shows the blurred
        // crop once this returns.
        applyBlur(blurStrength);
    }

    /**
     * Passes baseBitmap and intensity to BitmapBlur.blur and shows the result in imageViewBlur.
     * Callers pass blurStrength (25 at start) or 50.
     */
    public void applyBlur(int intensity)
    {
        // Always blurs baseBitmap rather than the previous blurred output, so calling twice with
        // the same intensity gives the same image instead of compounding the blur.
        blurredBitmap = BitmapBlur.blur(baseBitmap, intensity);
        imageViewBlur.setImageBitmap(blurredBitmap);
    }

    /**
     * Asks the runtime to run finalizers and collect garbage; the runtime may treat these as
     * hints. shapeblur calls it after attaching the shape view.
     */
    public void runGarbageCollection()
    {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Toggles the layer panel. Opening it hides every other panel and shapeBlurView so only the
     * layer controls remain, while closing it hides only the panel itself.
     */
    public void addBlurLayes(View v)
    {
        if (layerChangerLayout.getVisibility() == View.INVISIBLE){
            maskColorScrollView.setVisibility(View.INVISIBLE);
            maskAlphaSeekBar.setVisibility(View.INVISIBLE);
            maskScrollView.setVisibility(View.INVISIBLE);
            shapeBlurShapesLayout.setVisibility(View.INVISIBLE);
            shapeBlurSeekBar.setVisibility(View.INVISIBLE);
            blurStrengthSeekBar.setVisibility(View.INVISIBLE);
            layerChangerLayout.setVisibility(View.VISIBLE);
            shapeBlurView.setVisibility(View.INVISIBLE);
        }
        else{
            layerChangerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the border list, but always hides the blur-strength, layer and shape panels first.
     * Each time the list opens it is rebuilt from scratch.
     */
    public void addframes(View v)
    {
        blurStrengthSeekBar.setVisibility(View.INVISIBLE);
        layerChangerLayout.setVisibility(View.INVISIBLE);
        shapeBlurShapesLayout.setVisibility(View.INVISIBLE);
        shapeBlurSeekBar.setVisibility(View.INVISIBLE);
        if (maskScrollView.getVisibility() == View.INVISIBLE){
            maskScrollView.setVisibility(View.VISIBLE);

            try {
                // clearBorders empties borderIds and removes the old rows; without it, each reopen
                // would append another run of 1 to 31 and build duplicate rows. Any exception here
                // is ignored.
                clearBorders();
            } catch (Exception e) {
            }
            // With borderStart 1 and borderCount 31 the loop adds the numbers 1 to 31, so 31
            // buttons are built.
            borderCount = 31;
            borderPrefix = "border_";
            borderName = "border";
            for (int i = borderStart; i <= borderCount; i++) {
                borderIds.add(i);
            }
            populateBorderButtons();
            try {
                // Puts the rebuilt list back at its top.
                maskScrollView.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            maskScrollView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes bm the new base: crops it to a square, shows it unblurred in subimageview_layer, and
     * blurs it at a fixed 50 whatever blurStrength holds. increaselayer and decreaselayer both go
     * through here.
     */
    public  void setBaseBitmap(Bitmap bm)
    {
        int width = getResources().getDisplayMetrics().widthPixels;
        baseBitmap = centerCrop(bm, width, width);
        imageViewBlur.setImageBitmap(baseBitmap);

        subImageView = findViewById(R.id.subimageview_layer);
        subImageView.setImageBitmap(baseBitmap);

        applyBlur(50);
    }

    /**
     * Steps back one layer, but only when ShapeState.layerBitmaps has more than one entry; with a
     * single entry nothing happens, so the bottom layer is never removed.
     */
    public void decreaselayer(View v)
    {
        int current_layers = ShapeState.layerBitmaps.size();
        if (current_layers > 1) {
            // The button shows the highlight colour for 500 ms and then turns white again; the
            // Handler posts to the thread that created it, which is the main thread here.
            decreaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    decreaseLayerButton.setTextColor(Color.WHITE);
                }
            }, 500);

            // The main view and both sub views are emptied before the base is replaced, and
            // setBaseBitmap then fills the main view and subimageview_layer again.
            imageViewBlur.setImageDrawable(null);

            subImageView = findViewById(R.id.subimageview);
            subImageView.setImageDrawable(null);

            subImageViewLayer = findViewById(R.id.subimageview_layer);
            subImageViewLayer.setImageDrawable(null);

            // The top entry is removed and the one below it becomes the new base. With three
            // entries [A, B, C], B becomes the new base and the list becomes [A, B].
            Bitmap previousLayerBitmap = ShapeState.layerBitmaps.get(current_layers - 2);
            ShapeState.layerBitmaps.remove(current_layers - 1);
            setBaseBitmap(previousLayerBitmap);

            // When only one entry is left, it is swapped for the fresh square crop that
            // setBaseBitmap stored in baseBitmap. Example: [A, B] becomes [A], setBaseBitmap(A)
            // makes A', and the list becomes [A'].
            if (ShapeState.layerBitmaps.size() == 1) {
                ShapeState.layerBitmaps.clear();
                ShapeState.layerBitmaps.add(baseBitmap);
            }
        }
    }

    /**
     * Pushes a layer: draws baseLayout, which holds the image and whatever is shown over it, into
     * a bitmap, appends that to the stack, and makes it the new base, re-blurred at 50. Example: a
     * stack [A] becomes [A, L1].
     */
    public void increaselayer(View v) {
        increaseLayerButton.setTextColor(Color.parseColor("#00BCD4"));
        // Highlights the button, then after 500 ms sets it back to white.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                increaseLayerButton.setTextColor(Color.WHITE);
            }
        }, 500);
        // captureView also stores its result in the static screenshotBitmap, so after this line
        // layerBitmap and screenshotBitmap refer to the same bitmap.
        layerBitmap = captureView(baseLayout);
        ShapeState.layerBitmaps.add(layerBitmap);
        setBaseBitmap(layerBitmap);
    }

    /**
     * The blur is applied only when the finger lifts, so a drag costs a single blur instead of one
     * per step.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // A release at 0 is ignored, so blurStrength and the shown image keep their previous
            // value.
            if (blurStrengthSeekBar.getProgress() > 0) {
                blurStrength = blurStrengthSeekBar.getProgress();
                applyBlur(blurStrength);
            }
        }
    };

    /**
     * Sets the overlay alpha on every change so it follows the slider while dragging; the value is
     * read from maskAlphaSeekBar, the only bar that gets this listener in onCreate.
     */
    SeekBar.OnSeekBarChangeListener maskSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            appliedMaskView.setImageAlpha(maskAlphaSeekBar.getProgress());
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * On release, re-blurs baseBitmap at the slider's value into shapeBitmap and reattaches
     * shapeBlurView with it.
     */
    SeekBar.OnSeekBarChangeListener shapSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            shapeBitmap = BitmapBlur.blur(baseBitmap, shapeBlurSeekBar.getProgress());
            // removeAllViews detaches shapeBlurView, which must happen before addView because
            // adding a view that already has a parent throws IllegalStateException. When the gate
            // below is false, the frame stays empty.
            shapeBlurFrame.removeAllViews();
            if (shapeEnabled && !shapeBlocked) {
                shapeBlurView.setBaseBitmap(shapeBitmap);
                shapeBlurFrame.addView(shapeBlurView);
            }
        }
    };

    /**
     * Fills maskScrollView with rows of border thumbnails, two per row, with cnt advancing by 2 or
     * by 1. With 31 ids the rows are (1,2) through (29,30) and then (31) alone, 16 rows in all.
     * borderIds, borderPrefix and the cell sizes must be set first, as addframes and onCreate do.
     */
    public void populateBorderButtons()
    {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Slots are indexed from 1, so the array gets one spare entry and slot 0 stays empty. With
        // 31 ids the array has 32 slots, enough for the highest index, 31.
        borderButtons = new ImageButton[borderIds.size()+1];
        try {
            // two border buttons per row, and an odd last one alone in its row
            for (int cnt=1;cnt<=borderIds.size();)
            {
                // The thumbnail is the drawable named borderPrefix plus cnt, such as "border_1";
                // getIdentifier returns 0 when no drawable has that name.
                int drawable_id =  appContext.getResources().getIdentifier(borderPrefix+cnt, "drawable", appContext.getPackageName());
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                layout.setTag(cnt);

                int pos = cnt;
                borderButtons[pos] = new ImageButton(getApplicationContext());
                borderButtons[pos].setLayoutParams(new LinearLayout.LayoutParams(cellWidth*2,cellHeight));
                borderButtons[pos].setScaleType(ImageView.ScaleType.FIT_CENTER);
                borderButtons[pos].setBackgroundColor(Color.parseColor("#00ffffff"));
                // The tag holds the slot index, while the id holds the border number from
                // borderIds so that borderClickListener can rebuild the full-image name; with
                // borderIds running 1 to n, the two are equal.
                borderButtons[pos].setTag(pos);
                borderButtons[pos].setId(borderIds.get(pos - 1));
                borderButtons[pos].setImageResource(drawable_id);
                System.out.println("********************* id  "+drawable_id);
                borderButtons[pos].setOnClickListener(borderClickListener);
                layout.addView(borderButtons[pos]);

                try {
                    // A second button is made only while another id remains, so an odd count ends
                    // with a one-button row added in the else branch.
                    if (cnt<borderIds.size()) {

                        int drawable_id2 =  appContext.getResources().getIdentifier(borderPrefix+(cnt+1), "drawable", appContext.getPackageName());

                        int pos2 = cnt+1;
                        borderButtons[pos2] = new ImageButton(getApplicationContext());
                        borderButtons[pos2].setLayoutParams(new LinearLayout.LayoutParams(cellWidth*2,cellHeight));
                        borderButtons[pos2].setScaleType(ImageView.ScaleType.FIT_CENTER);
                        borderButtons[pos2].setBackgroundColor(Color.parseColor("#00ffffff"));
                        borderButtons[pos2].setTag(pos2);
                        borderButtons[pos2].setId(borderIds.get(pos2 - 1));
                        borderButtons[pos2].setImageResource(drawable_id2);
                        System.out.println("********************* id2  "+drawable_id2);
                        borderButtons[pos2].setOnClickListener(borderClickListener);
                        layout.addView(borderButtons[pos2]);
                        ll.addView(layout);
                        // Skips past both buttons of this row, for example from cnt 1 to cnt 3.
                        cnt = pos2 + 1;
                    }
                    else{
                        ll.addView(layout);
                        cnt = pos + 1;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // A ScrollView accepts only one direct child, so this addView works only because
        // clearBorders removed the previous column before the rebuild.
        maskScrollView.addView(ll);
    }

    /**
     * Resets all border state and removes the built rows; addframes calls it before refilling.
     */
    public void clearBorders()
    {
        borderCount = 0;
        borderPrefix = null;
        borderName = null;
        borderIds.clear();
        maskScrollView.removeAllViews();
    }

    // True when the top task belongs to another app
    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // An empty task list counts as foreground, so the method returns false.
        return !taskInfo.isEmpty()
                && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Shows a progress dialog and, after 1000 ms on the main thread, draws rootLayout and saves it
     * as a PNG. There are three outcomes: a failed write shows a toast; when another app's task is
     * on top, the saved file is deleted in the background and the screen stays open; otherwise the
     * URI goes back to the caller and the activity finishes.
     */
    public void saveImage(View v)
    {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The progress dialog draws in its own window, so it is not part of this capture
                // of rootLayout.
                layerBitmap = captureView(rootLayout);
                saveBitmapToGallery(layerBitmap);
                // A failed write leaves savedImageUri null, and the screen stays open to try again.
                if (savedImageUri == null) {
                    Toast.makeText(SquareBlurActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                if (isAppInBackground(SquareBlurActivity.this)) {
                    // The file and its path are taken before the task starts; the delete runs off
                    // the main thread, and the path is then passed to the media scanner so it sees
                    // the file gone.
                    final File file = new File(savedImageUri.getPath());
                    new AsyncTask(){

                        @Override
                        public Object doInBackground(Object[] params)
                        {

                            String filepath = savedImageUri.getPath();
                            file.delete();
                            if (file.exists()) {
                                file.delete();
                            }
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filepath}, null, null);
                            return null;
                        }
                    }.execute();
                } else {
                    // The caller receives result code 2 with the URI string under "myimage1";
                    // setResult comes before finish so the result is delivered.
                    Intent intent = new Intent();
                    intent.putExtra("myimage1", savedImageUri.toString());
                    setResult(2, intent);
                    finish();
                }
                // Reached after both the background and the foreground branch, so the dialog is
                // always dismissed once the save succeeds.
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Toggles the shape-blur panel. Opening it hides the other panels, shows shapeBlurView and
     * reattaches it with the current shapeBitmap, while closing it hides only the panel and its
     * slider and leaves shapeBlurView as it is.
     */
    public void shapeblur(View v)
    {
        if (shapeBlurShapesLayout.getVisibility() == View.INVISIBLE){
            shapeBlurView.setVisibility(View.VISIBLE);
            maskColorScrollView.setVisibility(View.INVISIBLE);
            maskAlphaSeekBar.setVisibility(View.INVISIBLE);
            maskScrollView.setVisibility(View.INVISIBLE);
            shapeBlurShapesLayout.setVisibility(View.VISIBLE);
            shapeBlurSeekBar.setVisibility(View.VISIBLE);
            layerChangerLayout.setVisibility(View.INVISIBLE);
            // Cleared first because shapeBlurView may still be attached from an earlier open or
            // slider release, and a view cannot be added twice.
            shapeBlurFrame.removeAllViews();
            shapeBlurView.setBaseBitmap(shapeBitmap);
            shapeBlurFrame.addView(shapeBlurView);
            runGarbageCollection();
        }
        else{
            shapeBlurShapesLayout.setVisibility(View.INVISIBLE);
            shapeBlurSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles taps on the 32 shape thumbnails: each case stores its number in
     * ShapeState.selectedShape, moves the marker to that thumbnail and, when shapeMode is 0 or 1,
     * hands shapeBitmap to shapeBlurView again. For example, R.id.shape7 sets selectedShape to 7
     * and marks shapeView7; any other id changes nothing.
     */
    public void shapeclick(View v)
    {
        switch (v.getId()) {
            case R.id.shape1:
                ShapeState.selectedShape = 1;
                clearShapeSelection();
                shapeView1.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    // The same shapeBitmap is passed again after the index has changed; both
                    // branches return, so any shapeMode other than 0 or 1 only skips this refresh.
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape2:
                ShapeState.selectedShape = 2;
                clearShapeSelection();
                shapeView2.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape3:
                ShapeState.selectedShape = 3;
                clearShapeSelection();
                shapeView3.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape4:
                ShapeState.selectedShape = 4;
                clearShapeSelection();
                shapeView4.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape5:
                ShapeState.selectedShape = 5;
                clearShapeSelection();
                shapeView5.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape6:
                ShapeState.selectedShape = 6;
                clearShapeSelection();
                shapeView6.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape7:
                ShapeState.selectedShape = 7;
                clearShapeSelection();
                shapeView7.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape8:
                ShapeState.selectedShape = 8;
                clearShapeSelection();
                shapeView8.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape9:
                ShapeState.selectedShape = 9;
                clearShapeSelection();
                shapeView9.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape10:
                ShapeState.selectedShape = 10;
                clearShapeSelection();
                shapeView10.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape11:
                ShapeState.selectedShape = 11;
                clearShapeSelection();
                shapeView11.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape12:
                ShapeState.selectedShape = 12;
                clearShapeSelection();
                shapeView12.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape13:
                ShapeState.selectedShape = 13;
                clearShapeSelection();
                shapeView13.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape14:
                ShapeState.selectedShape = 14;
                clearShapeSelection();
                shapeView14.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape15:
                ShapeState.selectedShape = 15;
                clearShapeSelection();
                shapeView15.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape16:
                ShapeState.selectedShape = 16;
                clearShapeSelection();
                shapeView16.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape17:
                ShapeState.selectedShape = 17;
                clearShapeSelection();
                shapeView17.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape18:
                ShapeState.selectedShape = 18;
                clearShapeSelection();
                shapeView18.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape19:
                ShapeState.selectedShape = 19;
                clearShapeSelection();
                shapeView19.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape20:
                ShapeState.selectedShape = 20;
                clearShapeSelection();
                shapeView20.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape21:
                ShapeState.selectedShape = 21;
                clearShapeSelection();
                shapeView21.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape22:
                ShapeState.selectedShape = 22;
                clearShapeSelection();
                shapeView22.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape23:
                ShapeState.selectedShape = 23;
                clearShapeSelection();
                shapeView23.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape24:
                ShapeState.selectedShape = 24;
                clearShapeSelection();
                shapeView24.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape25:
                ShapeState.selectedShape = 25;
                clearShapeSelection();
                shapeView25.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape26:
                ShapeState.selectedShape = 26;
                clearShapeSelection();
                shapeView26.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape27:
                ShapeState.selectedShape = 27;
                clearShapeSelection();
                shapeView27.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape28:
                ShapeState.selectedShape = 28;
                clearShapeSelection();
                shapeView28.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape29:
                ShapeState.selectedShape = 29;
                clearShapeSelection();
                shapeView29.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape30:
                ShapeState.selectedShape = 30;
                clearShapeSelection();
                shapeView30.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape31:
                ShapeState.selectedShape = 31;
                clearShapeSelection();
                shapeView31.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            case R.id.shape32:
                ShapeState.selectedShape = 32;
                clearShapeSelection();
                shapeView32.setImageResource(R.drawable.sic25);
                if (shapeMode == 0 || shapeMode == 1) {
                    shapeBlurView.setBaseBitmap(shapeBitmap);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Toggles the blur-strength slider; opening it hides the other panels and sets the bar to 25.
     * setProgress fires only onProgressChanged, which does nothing in seekBarListener, so an image
     * blurred at 60 stays at 60 while the bar shows 25 until the next release.
     */
    public void showOrHideSeekBar(View v)
    {
        if (blurStrengthSeekBar.getVisibility() == View.INVISIBLE){
            maskColorScrollView.setVisibility(View.INVISIBLE);
            maskAlphaSeekBar.setVisibility(View.INVISIBLE);
            maskScrollView.setVisibility(View.INVISIBLE);
            shapeBlurShapesLayout.setVisibility(View.INVISIBLE);
            shapeBlurSeekBar.setVisibility(View.INVISIBLE);
            layerChangerLayout.setVisibility(View.INVISIBLE);
            blurStrengthSeekBar.setVisibility(View.VISIBLE);
            blurStrengthSeekBar.setProgress(25);
        }
        else {
            blurStrengthSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles the colour swatches: each case stores the hex string in maskColorHex and the parsed
     * int in maskColorValue, then tints appliedMaskView. setColorFilter(int) uses SRC_ATOP, so the
     * border's opaque pixels take the colour while transparent ones stay clear. The filter remains
     * when another border is picked, because borderClickListener only swaps the bitmap, and
     * unknown ids change nothing.
     */
    public void theonClick(View v)
    {
        switch (v.getId()) {
            case R.id.maskwhite:
                String WHITE_COLOR = "#ffffffff";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = WHITE_COLOR;
                // parseColor accepts #RRGGBB and #AARRGGBB, and six-digit values get full alpha;
                // every literal in this switch parses, while a malformed one would throw
                // IllegalArgumentException.
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskblack:
                String BLACK_COLOR = "#ff000000";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = BLACK_COLOR;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskgreen:
                String GREEN_COLOR = "#ff00ff00";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = GREEN_COLOR;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskblue:
                String BLUE_COLOR = "#ff0000ff";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = BLUE_COLOR;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskred:
                String RED_COLOR = "#ffff0000";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = RED_COLOR;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor1:
                String color1 = "#8E388E";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color1;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor2:
                String color2 = "#7171C6";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color2;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor3:
                String color3 = "#8E8E38";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color3;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor4:
                String color4 = "#C67171";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color4;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor5:
                String color5 = "#FFA500";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color5;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor6:
                String color6 = "#2e9f83";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color6;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor7:
                String color7 = "#666633";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color7;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor8:
                String color8 = "#f9a825";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color8;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor9:
                String color9 = "#006699";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color9;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor10:
                String color10 = "#f58996";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color10;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor11:
                String color11 = "#900c3e";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color11;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor12:
                String color12 = "#FF8000";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color12;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor13:
                String color13 = "#F0E68C";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color13;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor14:
                String color14 = "#97E075";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color14;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor15:
                String color15 = "#FF83FA";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color15;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor16:
                String color16 = "#E6CEA8";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color16;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor17:
                String color17 = "#A56B46";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color17;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor18:
                String color18 = "#B55239";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color18;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor19:
                String color19 = "#FFAEB9";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color19;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor20:
                String color20 = "#8D4A43";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color20;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor21:
                String color21 = "#75E0A3";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color21;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor22:
                String color22 = "#91553D";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color22;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor23:
                String color23 = "#35ABE5";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color23;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor24:
                String color24 = "#E2BF88";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color24;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor25:
                String color25 = "#0E7C62";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color25;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor26:
                String color26 = "#5ADBED";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color26;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor27:
                String color27 = "#B7B7B7";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color27;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor28:
                String color28 = "#D435E5";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color28;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor29:
                String color29 = "#212121";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color29;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor30:
                String color30 = "#A035E5";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color30;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor31:
                String color31 = "#E5502E";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color31;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor32:
                String color32 = "#ef9a9a";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color32;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor33:
                String color33 = "#4a148c";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color33;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor34:
                String color34 = "#f8bbd0";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color34;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor35:
                String color35 = "#00e5ff";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color35;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor36:
                String color36 = "#b39ddb";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color36;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor37:
                String color37 = "#ffea00";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color37;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor38:
                String color38 = "#ff9800";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color38;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor39:
                String color39 = "#00c853";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color39;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor40:
                String color40 = "#f50057";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color40;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            case R.id.maskcolor41:
                String color41 = "#80cbc4";
                // Get the reference of ImageView
                maskTargetView = appliedMaskView;
                // Set the color filter for the image
                maskColorHex = color41;
                maskColorValue = Color.parseColor(maskColorHex);
                maskTargetView.setColorFilter(maskColorValue);
                return;
            default:
                return;
        }
    }

    /**
     * Back closes the first open panel in this order: border list, colour strip and alpha slider,
     * blur slider, layer panel, shape panel. Only when none of these is open and the button row is
     * visible does it offer to exit. super is never called, so back never closes the screen
     * without the dialog, and in any other state it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (maskScrollView.getVisibility() == View.VISIBLE) {
            maskScrollView.setVisibility(View.INVISIBLE);
            // Closing the border list also brings the button row back.
            buttonLayout.setVisibility(View.VISIBLE);
        }
        else if (maskColorScrollView.getVisibility() == View.VISIBLE) {
            maskColorScrollView.setVisibility(View.INVISIBLE);
            maskAlphaSeekBar.setVisibility(View.INVISIBLE);
        }
        else if (blurStrengthSeekBar.getVisibility() == View.VISIBLE) {
            blurStrengthSeekBar.setVisibility(View.INVISIBLE);
        }
        else if (buttonLayout.getVisibility() == View.VISIBLE && layerChangerLayout.getVisibility() == View.VISIBLE) {
            layerChangerLayout.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        else if (shapeBlurShapesLayout.getVisibility() == View.VISIBLE) {
            buttonLayout.setVisibility(View.VISIBLE);
            shapeBlurShapesLayout.setVisibility(View.INVISIBLE);
            shapeBlurSeekBar.setVisibility(View.INVISIBLE);
        }
        else {
            if (buttonLayout.getVisibility() == View.VISIBLE && layerChangerLayout.getVisibility() == View.INVISIBLE) {
                showExitDialog();
            }
        }
    }

    /**
     * Frees the pixel memory of each bitmap field before the activity is destroyed; fields still
     * null, such as after the early return in onCreate, are skipped.
     */
    @Override
    public void onDestroy() {
        // screenshotBitmap is static and would otherwise keep the last capture after this instance
        // is gone.
        if (screenshotBitmap != null) {
            screenshotBitmap.recycle();
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
        }
        if (shapeBitmap != null) {
            shapeBitmap.recycle();
        }
        if (borderBitmap != null) {
            borderBitmap.recycle();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
        if (layerBitmap != null) {
            layerBitmap.recycle();
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 51 matches the request made in onCreate.
        if (requestCode == 51 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Environment.getExternalStorageDirectory().canWrite();
        }
    }

    /**
     * Asks before leaving: YES dismisses and finishes without saving or setting a result, and NO
     * only dismisses.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Do you want to exit?");
        // Setting Dialog Message
        alertDialog.setMessage("You will loose the current Process.\nClick Yes to go back else click No");
        // on pressing yes button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
                finish();
            }
        });
        // on pressing no button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Setup runs in a fixed order: layout and fullscreen, the permission request, the banner,
     * every view, the square sizing, loading the image, seeding the layer stack and shape state,
     * and finally the seek bar listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_square_blur);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permissions exist only from API 23.
        // Setup goes on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
        }
        // Both helpers get the activity as their context, and the banner goes into blurTopLayout
        // only when a connection is reported.
        connectionChecker = new ConnectionChecker(this.appContext);
        bannerHelper = new BannerHelper(this.appContext);
        blurTopLayout = findViewById(R.id.blurtop);
        if (connectionChecker.isConnected()) {
            bannerHelper.showBanner(blurTopLayout);
        }
        rootLayout = findViewById(R.id.rootlayout);

        increaseLayerButton = findViewById(R.id.increaselayer);
        decreaseLayerButton = findViewById(R.id.decreaselayer);

        blurStrengthSeekBar = findViewById(R.id.blurstrengthseekbar);
        layerChangerLayout = findViewById(R.id.layerchanger);
        appliedMaskView = findViewById(R.id.appliedmask);
        buttonLayout = findViewById(R.id.buttonlayout);
        maskScrollView = findViewById(R.id.maskscrollview);
        maskColorScrollView = findViewById(R.id.maskcolorscrollview);
        maskAlphaSeekBar = findViewById(R.id.maskalphaseekbar);
        shapeBlurFrame = findViewById(R.id.shapeblurframelayout);
        shapeBlurShapesLayout = findViewById(R.id.shapblurshapeslayout);
        shapeBlurSeekBar = findViewById(R.id.shapeblurseekbar);

        shapeView1 = findViewById(R.id.shape1);
        shapeView2 = findViewById(R.id.shape2);
        shapeView3 = findViewById(R.id.shape3);
        shapeView4 = findViewById(R.id.shape4);
        shapeView5 = findViewById(R.id.shape5);
        shapeView6 = findViewById(R.id.shape6);
        shapeView7 = findViewById(R.id.shape7);
        shapeView8 = findViewById(R.id.shape8);
        shapeView9 = findViewById(R.id.shape9);
        shapeView10 = findViewById(R.id.shape10);
        shapeView11 = findViewById(R.id.shape11);
        shapeView12 = findViewById(R.id.shape12);
        shapeView13 = findViewById(R.id.shape13);
        shapeView14 = findViewById(R.id.shape14);
        shapeView15 = findViewById(R.id.shape15);
        shapeView16 = findViewById(R.id.shape16);
        shapeView17 = findViewById(R.id.shape17);
        shapeView18 = findViewById(R.id.shape18);
        shapeView19 = findViewById(R.id.shape19);
        shapeView20 = findViewById(R.id.shape20);
        shapeView21 = findViewById(R.id.shape21);
        shapeView22 = findViewById(R.id.shape22);
        shapeView23 = findViewById(R.id.shape23);
        shapeView24 = findViewById(R.id.shape24);
        shapeView25 = findViewById(R.id.shape25);

        shapeView26 = findViewById(R.id.shape26);
        shapeView27 = findViewById(R.id.shape27);
        shapeView28 = findViewById(R.id.shape28);
        shapeView29 = findViewById(R.id.shape29);
        shapeView30 = findViewById(R.id.shape30);
        shapeView31 = findViewById(R.id.shape31);
        shapeView32 = findViewById(R.id.shape32);


        // Created in code rather than found in the layout; only shapeblur and the shape seek bar
        // put it into shapeBlurFrame.
        shapeBlurView = new ShapeView(this);

        // The URI comes from the "myimage" extra of the launching intent.
        inputImageUri = Uri.parse(getIntent().getStringExtra("myimage"));

        int width = getResources().getDisplayMetrics().widthPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // For example, a 1080x2340 display gives cells of 270x585, which populateBorderButtons
        // uses for the border buttons.
        cellWidth = screenWidth/4;
        cellHeight = screenHeight/4;

        baseLayout = findViewById(R.id.baselayout);
        // baseLayout is made a width x width square to match the crops, so the snapshots
        // increaselayer takes have the same shape.
        baseLayout.getLayoutParams().width = width;
        baseLayout.getLayoutParams().height = width;

        // layerBitmaps is static and outlives the activity, so it is cleared to keep layers from
        // an earlier session out of this one.
        ShapeState.layerBitmaps.clear();
        loadInputImage();
        // loadInputImage finishes the activity and leaves baseBitmap null when nothing could be
        // decoded; returning here skips the rest, so the listeners are never attached.
        if (baseBitmap == null) {
            return;
        }
        // The stack starts with the base as its bottom entry, which decreaselayer never removes.
        ShapeState.layerBitmaps.add(baseBitmap);

        // Shape 1 starts out selected and marked, matching what shapeclick would do for
        // R.id.shape1.
        ShapeState.selectedShape = 1;
        clearShapeSelection();
        shapeView1.setImageResource(R.drawable.sic25);
        // The first shape blur uses 50 until the shape slider is released.
        shapeBitmap = BitmapBlur.blur(baseBitmap, 50);

        // The listeners are attached last, after baseBitmap and shapeBitmap exist, so the first
        // slider release always has an image to blur.
        blurStrengthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        maskAlphaSeekBar.setOnSeekBarChangeListener(maskSeekBarListener);
        shapeBlurSeekBar.setOnSeekBarChangeListener(shapSeekBarListener);
    }
}
