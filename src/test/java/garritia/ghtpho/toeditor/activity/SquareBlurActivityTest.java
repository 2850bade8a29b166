/*
 * Exercises SquareBlurActivity under Robolectric with a 504x320 striped photo, passed as a PNG
 * file URI in the "myimage" extra. The activity is expected to show the centre 320x320 square
 * sharp over a blurred copy, with panels for blur strength, layers, frames, shapes and saving.
 * Results are compared pixel for pixel with BitmapBlur.blur of the same square, so the tests that
 * draw run in native graphics mode. ShapeState fields are static and shared with the activity, so
 * setUp puts the shape mode and selected shape at a known start and grants storage permission
 * before each test.
 */
package garritia.ghtpho.toeditor.activity;

import static android.os.Looper.getMainLooper;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.shape.ShapeView;
import garritia.ghtpho.toeditor.R;
import photo.editor.lib.blur.BitmapBlur;
import photo.editor.lib.shape.ShapeState;
import testutil.TestImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SquareBlurActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A width of 504 against a height of 320 leaves (504 - 320) / 2 = 92 px on each side, which is
     * the x offset used for square.
     */
    private final Bitmap photo = TestImages.stripes(504, 320);
    /** The photo's centre square, 92 px in from each side. */
    private final Bitmap square = Bitmap.createBitmap(photo, 92, 0, 320, 320);

    @Before
    public void setUp() {
        // These fields are static, so they are set here rather than relying on whatever an earlier
        // activity left behind.
        ShapeState.shapeMode = 0;
        ShapeState.selectedShape = 1;
        shadowOf(app).grantPermissions(STORAGE);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, with the URI passed as
     * a string.
     */
    private SquareBlurActivity open(Uri uri) {
        Intent intent = new Intent(app, SquareBlurActivity.class).putExtra("myimage", uri.toString());
        return Robolectric.buildActivity(SquareBlurActivity.class, intent).setup().get();
    }

    private SquareBlurActivity open() throws IOException {
        return open(TestImages.pngUri(photo));
    }

    /**
     * Assumes an ImageView holding a BitmapDrawable; any other view or drawable throws
     * ClassCastException.
     */
    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * The activity is expected to act on release, so after setting the progress the test calls
     * onStopTrackingTouch directly, as a lifted finger would.
     */
    private static void release(View view, int progress) {
        SeekBar bar = (SeekBar) view;
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Draws the view into a fresh 320x320 bitmap, the size of the square, so its pixels can be
     * read back.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensAScreenWideSquareBlurredAt25AndRejectsBadImages() throws IOException {
        // Opening should put the sharp square in subimageview and a radius 25 blur of that square
        // in imageviewblur.
        SquareBlurActivity activity = open();
        assertTrue(shown(activity.findViewById(R.id.subimageview)).sameAs(square));
        assertTrue(shown(activity.findViewById(R.id.imageviewblur)).sameAs(BitmapBlur.blur(square, 25)));
        assertFalse(activity.isFinishing());

        File junk = File.createTempFile("junk", ".png");
        junk.deleteOnExit();
        Files.write(junk.toPath(), "not an image".getBytes());
        // Three inputs that must be refused: bytes that are not an image, a path that does not
        // exist, and a readable 40x5 PNG.
        Uri[] bad = {Uri.fromFile(junk), Uri.fromFile(new File(junk.getPath() + ".gone")),
                TestImages.pngUri(TestImages.stripes(40, 5))};
        for (int i = 0; i < bad.length; i++) {
            assertTrue(open(bad[i]).isFinishing());
            // Each refused open adds exactly one toast, so after the i-th input the count is i +
            // 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Image is Empty. Please Select another Image", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurSliderReblursAtTheReleasedValueAndIgnoresZero() throws IOException {
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.blurstreangth).performClick();
        View bar = activity.findViewById(R.id.blurstrengthseekbar);
        assertEquals(VISIBLE, bar.getVisibility());

        release(bar, 10);
        Bitmap blurred = shown(activity.findViewById(R.id.imageviewblur));
        assertTrue(blurred.sameAs(BitmapBlur.blur(square, 10)));
        // Releasing at 0 must leave the very same bitmap object in place: no reblur and no copy.
        release(bar, 0);
        assertSame(blurred, shown(activity.findViewById(R.id.imageviewblur)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layersStackTheCapturedSquareAndStepBack() throws IOException {
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.addlayer).performClick();
        assertEquals(VISIBLE, activity.findViewById(R.id.layerchanger).getVisibility());
        View blur = activity.findViewById(R.id.imageviewblur);
        Bitmap blurred = shown(blur);

        // Stepping back at the first layer keeps the single stored layer and leaves the blur
        // untouched.
        activity.findViewById(R.id.decreaselayer).performClick();
        assertEquals(1, ShapeState.layerBitmaps.size());
        assertSame(blurred, shown(blur));

        // Increasing stores the current blurred image as layer 1 and shows it blurred again at
        // radius 50, so each new layer blurs the one below it.
        activity.findViewById(R.id.increaselayer).performClick();
        assertEquals(2, ShapeState.layerBitmaps.size());
        Bitmap first = ShapeState.layerBitmaps.get(1);
        assertTrue(first.sameAs(blurred));
        assertTrue(shown(blur).sameAs(BitmapBlur.blur(blurred, 50)));

        // Going up and then back leaves two layers with the same object at index 1, so stepping
        // back drops only the newest layer.
        activity.findViewById(R.id.increaselayer).performClick();
        activity.findViewById(R.id.decreaselayer).performClick();
        assertEquals(2, ShapeState.layerBitmaps.size());
        assertSame(first, ShapeState.layerBitmaps.get(1));

        // Going back to the base leaves the original square, now shown at radius 50 rather than
        // the opening 25.
        activity.findViewById(R.id.decreaselayer).performClick();
        assertEquals(1, ShapeState.layerBitmaps.size());
        assertTrue(ShapeState.layerBitmaps.get(0).sameAs(square));
        assertTrue(shown(blur).sameAs(BitmapBlur.blur(square, 50)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framesListTwoARowAndTheChosenOverlayTakesColourAndAlpha() throws IOException {
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.frames).performClick();
        ViewGroup list = activity.findViewById(R.id.maskscrollview);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        // 16 rows hold 15 pairs plus one single, which makes 31 thumbnails in all.
        assertEquals(16, rows.getChildCount());
        for (int i = 0; i < 16; i++) {
            assertEquals(i < 15 ? 2 : 1, ((ViewGroup) rows.getChildAt(i)).getChildCount());
        }
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        assertTrue(shown(row.getChildAt(0)).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.border_3)));
        View thumb = row.getChildAt(1);
        assertTrue(shown(thumb).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.border_4)));

        // Choosing the border_4 thumbnail applies the border4 drawable as the overlay at alpha
        // 190, and swaps the list for the colour and alpha controls.
        thumb.performClick();
        ImageView mask = activity.findViewById(R.id.appliedmask);
        SeekBar alpha = activity.findViewById(R.id.maskalphaseekbar);
        assertEquals(VISIBLE, mask.getVisibility());
        assertEquals(190, mask.getImageAlpha());
        assertTrue(shown(mask).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.border4)));
        assertEquals(VISIBLE, activity.findViewById(R.id.maskcolorscrollview).getVisibility());
        assertEquals(VISIBLE, alpha.getVisibility());
        assertEquals(INVISIBLE, list.getVisibility());

        activity.findViewById(R.id.maskred).performClick();
        // SRC_ATOP keeps the overlay's own alpha, so the red tints only the pixels where the frame
        // is drawn.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), mask.getColorFilter());
        // Unlike the blur bars, the alpha bar is expected to apply on every progress change, with
        // no release needed.
        alpha.setProgress(80);
        assertEquals(80, mask.getImageAlpha());

        // Reopening the list must not append the thumbnails again, so the row count stays at 16.
        activity.findViewById(R.id.frames).performClick();
        assertEquals(16, ((ViewGroup) list.getChildAt(0)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shapePanelCutsTheChosenShapeOutOfTheBlurredCopy() throws IOException {
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.shapes).performClick();
        assertEquals(VISIBLE, activity.findViewById(R.id.shapblurshapeslayout).getVisibility());
        FrameLayout frame = activity.findViewById(R.id.shapeblurframelayout);
        ShapeView view = (ShapeView) frame.getChildAt(0);
        Bitmap drawn = render(view);
        // Pixel (5, 5) lies outside the shape, so it shows the radius 50 blur.
        assertEquals(BitmapBlur.blur(square, 50).getPixel(5, 5), drawn.getPixel(5, 5));
        // The shape sits at 0.6 scale about the centre; shape 1's icon fills (112, 112).
        assertEquals(0xFFCD22E6, drawn.getPixel(112, 112));

        // Picking shape 19 updates the static selection, moves the drawable from shape1 to shape19
        // and redraws the cut-out in the same view.
        activity.findViewById(R.id.shape19).performClick();
        assertEquals(19, ShapeState.selectedShape);
        assertNotNull(((ImageView) activity.findViewById(R.id.shape19)).getDrawable());
        assertNull(((ImageView) activity.findViewById(R.id.shape1)).getDrawable());
        assertEquals(0xFF198BA6, render(view).getPixel(112, 112));

        // Releasing the shape bar must reblur in place inside the same ShapeView, so the
        // background at (5, 5) then matches radius 10.
        release(activity.findViewById(R.id.shapeblurseekbar), 10);
        assertSame(view, frame.getChildAt(0));
        assertEquals(BitmapBlur.blur(square, 10).getPixel(5, 5), render(view).getPixel(5, 5));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesAndRegistersThePngAndReturnsItsUri() throws IOException {
        // Robolectric's FakeMediaProvider enforces scoped storage and refuses "_data", which this
        // targetSdk 28 (legacy storage) app may set; the plain resolver records the insert instead.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Saves go to BlurPhotoSquare under external storage; only its parent directory is created
        // here.
        File folder = new File(Environment.getExternalStorageDirectory(), "BlurPhotoSquare");
        folder.getParentFile().mkdirs();
        // A file where the folder belongs: the write fails, nothing is registered and it stays open.
        assertTrue(folder.createNewFile());
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.Share).performClick();
        // A second of main-looper time lets the results of the save attempt run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(activity.isFinishing());

        // With a thousand earlier saves in the folder, the new one still overwrites none of them.
        assertTrue(folder.delete() && folder.mkdir());
        // Names 0 to 999 are taken by empty files, so a naming scheme that picked any of them
        // would overwrite one and leave the count at 1000.
        for (int i = 0; i < 1000; i++) {
            assertTrue(new File(folder, "blurphotosquare_" + i + ".png").createNewFile());
        }
        activity.findViewById(R.id.Share).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 1000 empty placeholders plus one new save gives 1001 entries.
        assertEquals(1001, folder.list().length);
        // Only the new save has content, because every placeholder is empty.
        File[] files = folder.listFiles(saved -> saved.length() > 0);
        assertEquals(1, files.length);
        File file = files[0];
        assertTrue(file.getName().matches("blurphotosquare_\\d+\\.png"));
        View root = activity.findViewById(R.id.rootlayout);
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        // The PNG is a capture of the whole root layout, so its size matches the root view.
        assertEquals(root.getWidth(), png.getWidth());
        assertEquals(root.getHeight(), png.getHeight());
        // baselayout's top offsets the square within the capture, so square pixel (100, 100) sits
        // at (100, 100 + top) and must still match the opening radius 25 blur.
        int top = activity.findViewById(R.id.baselayout).getTop();
        assertEquals(BitmapBlur.blur(square, 25).getPixel(100, 100), png.getPixel(100, 100 + top));

        // The plain resolver registered at the start records the MediaStore insert, with the
        // file's absolute path in _data.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(file.getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        // Result code 2, with the saved file's URI in myimage1, is how the caller receives the
        // image.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(file).toString(), shadowOf(activity).getResultIntent().getStringExtra("myimage1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesOnePanelAtATimeThenAsksToExit() throws IOException {
        SquareBlurActivity activity = open();
        View blurBar = activity.findViewById(R.id.blurstrengthseekbar);
        View shapes = activity.findViewById(R.id.shapblurshapeslayout);
        View list = activity.findViewById(R.id.maskscrollview);
        View colours = activity.findViewById(R.id.maskcolorscrollview);
        View layers = activity.findViewById(R.id.layerchanger);

        // With the blur bar and the shape panel both open, back closes the blur bar first and then
        // the shapes.
        activity.findViewById(R.id.blurstreangth).performClick();
        activity.findViewById(R.id.shapes).performClick();
        activity.onBackPressed();
        assertEquals(INVISIBLE, blurBar.getVisibility());
        assertEquals(VISIBLE, shapes.getVisibility());
        activity.onBackPressed();
        assertEquals(INVISIBLE, shapes.getVisibility());

        activity.findViewById(R.id.frames).performClick();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        activity.findViewById(R.id.frames).performClick();
        // Back closes the list before the colour controls, and closing the colours also hides the
        // alpha bar.
        activity.onBackPressed();
        assertEquals(INVISIBLE, list.getVisibility());
        assertEquals(VISIBLE, colours.getVisibility());
        activity.onBackPressed();
        assertEquals(INVISIBLE, colours.getVisibility());
        assertEquals(INVISIBLE, activity.findViewById(R.id.maskalphaseekbar).getVisibility());

        activity.findViewById(R.id.addlayer).performClick();
        activity.onBackPressed();
        assertEquals(INVISIBLE, layers.getVisibility());
        // Closing the layer panel shows no dialog; only back with every panel closed asks to exit.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Negative runs first, so the activity is still open for the positive pass, which must
        // finish it.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void asksForStorageWithoutItAndShowsTheBannerOnlyOnline() throws IOException {
        // A banner id together with display type "1" is the config under which a banner is
        // expected.
        app.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit()
                .putString("display_ad_type", "1").putString("banner_ad", "banner-id").commit();
        SquareBlurActivity online = open();
        // Storage was granted in setUp, so no permission request is made.
        assertNull(shadowOf(online).getLastRequestedPermission());
        LinearLayout banner = online.findViewById(R.id.blurtop);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        shadowOf(app).denyPermissions(STORAGE);
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Robolectric's default network starts connected; marking it DISCONNECTED keeps the
        // NetworkInfo present but offline, so the second activity adds no banner.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        SquareBlurActivity offline = open();
        // Without storage, the activity requests it with request code 51.
        assertEquals(51, shadowOf(offline).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadowOf(offline).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.blurtop)).getChildCount());
    }
}
