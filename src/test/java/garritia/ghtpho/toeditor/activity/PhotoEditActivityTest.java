/*
 * Robolectric tests for the photo editor screen. open() seeds the ad config into the "ad_config"
 * preferences and starts the activity with a PNG URI under "myimage"; the preferences persist
 * across opens within one test. touch, drag and pick deliver real touch events in parent
 * coordinates, and sticker() finds added stickers among rel_main's children. The tests cover the
 * banner and network state, the spiral and sticker pickers, sticker dragging, the nineteen
 * colour-matrix effects and none, and the blur round trip through SquareBlurActivity with request
 * and result code 2. They also cover saving the canvas as a PNG and the back button.
 */
package garritia.ghtpho.toeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.MainLooper.waitFor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.shape.StickerView;
import editor.photo.core.effects.NoneEffectListener;
import garritia.ghtpho.toeditor.R;
import testutil.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// NATIVE throughout: ImageView decodes the "myimage" URI with ImageDecoder, which needs it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoEditActivityTest.FrameworkMedia.class)
public class PhotoEditActivityTest {

    /** Lets the framework's MediaStore.Images.Media.getBitmap decode the URI (Robolectric's returns a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkMedia {
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so UI work the activity posts after a
        // click happens before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Caches the ad config pairs as the splash does, then opens the screen as the main screen does. */
    private static PhotoEditActivity open(Bitmap photo, String... config) throws Exception {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("ad_config", 0).edit();
        for (int i = 0; i < config.length; i += 2) {
            // config holds key, value pairs; an odd count would make config[i + 1] run past the
            // array.
            editor.putString(config[i], config[i + 1]);
        }
        editor.commit();
        Intent intent = new Intent().putExtra("myimage", TestImages.pngUri(photo).toString());
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
    }

    private static PhotoEditActivity open(String... config) throws Exception {
        // A 40x10 stripe image; its width is what the first test checks.
        return open(TestImages.stripes(40, 10), config);
    }

    /** A MotionEvent at raw (x, y), in the view's own coordinates as its parent would hand it on. */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // A parent hands a child coordinates minus the child's position: a point (60, 520) on a
        // list at (0, 500) becomes (60, 20).
        event.offsetLocation(-view.getX(), -view.getY());
        view.dispatchTouchEvent(event);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /** Opens a picker with its button and taps the item at position once the list is laid out. */
    private static RecyclerView pick(PhotoEditActivity activity, int button, int picker, int position) {
        activity.findViewById(button).performClick();
        // Idling lays the list out first; findViewByPosition gives null for an item not yet laid
        // out.
        idle();
        RecyclerView list = activity.findViewById(picker);
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's position is inside the list, so the list's own position is added to make
        // parent coordinates, which touch() then subtracts again.
        float x = list.getX() + item.getX() + item.getWidth() / 2f;
        float y = list.getY() + item.getY() + item.getHeight() / 2f;
        // The same start and end point make this drag a tap.
        drag(list, x, y, x, y);
        return list;
    }

    private static StickerView sticker(PhotoEditActivity activity, int index) {
        // Stickers are counted from the third child of rel_main on, so the first two children are
        // taken not to be stickers.
        return (StickerView) ((ViewGroup) activity.findViewById(R.id.rel_main)).getChildAt(2 + index);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensPhotoWithBannerOnlyWhenOnline() throws Exception {
        PhotoEditActivity online = open("display_ad_type", "1", "banner_ad", "banner");
        // An intrinsic width of 40 equals the photo's width, showing the URI was decoded into the
        // view.
        assertEquals(40, ((ImageView) online.findViewById(R.id.btn_photo)).getDrawable().getIntrinsicWidth());
        ViewGroup top = online.findViewById(R.id.phototop);
        // Online, with type "1" and a banner id, the banner AdView is the top panel's first child.
        assertTrue(top.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The banner config stays cached from the first open, so only the missing network leaves
        // the second screen's panel empty.
        assertEquals(0, ((ViewGroup) open().findViewById(R.id.phototop)).getChildCount());
    }

    @Test
    public void spiralPickerShowsChosenOverlayDragsItAndHidesItAtZero() throws Exception {
        PhotoEditActivity activity = open();
        ImageView spiral = activity.findViewById(R.id.myspiral);
        RecyclerView list = pick(activity, R.id.rel_spiral, R.id.recy_spiral, 1);
        // Five items: position 1 shows spiral_01.png, and position 0 hides the overlay again.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, spiral.getVisibility());
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("spiralimages/spiral_01.png"));
        assertTrue(asset.sameAs(shown(spiral)));

        float x = spiral.getX();
        float y = spiral.getY();
        touch(spiral, MotionEvent.ACTION_DOWN, 100, 100);
        touch(spiral, MotionEvent.ACTION_MOVE, 130, 150);
        touch(spiral, MotionEvent.ACTION_MOVE, 140, 170);
        touch(spiral, MotionEvent.ACTION_UP, 140, 170);
        // The overlay follows the total finger movement: from (100, 100) to (140, 170) over two
        // moves is 40 across and 70 down.
        assertEquals(x + 40, spiral.getX(), 0.01f);
        assertEquals(y + 70, spiral.getY(), 0.01f);

        pick(activity, R.id.rel_spiral, R.id.recy_spiral, 0);
        assertEquals(View.GONE, spiral.getVisibility());
    }

    @Test
    public void stickerPickerAddsStickerInEditModeAndCanvasTapEndsIt() throws Exception {
        PhotoEditActivity activity = open();
        RecyclerView list = pick(activity, R.id.rel_sticker, R.id.recy_sticker, 0);
        // There are 80 stickers; position 0 is clipart_1 and position 1 is clipart_2.
        assertEquals(80, list.getAdapter().getItemCount());
        StickerView first = sticker(activity, 0);
        assertTrue(first.inEdit);
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.clipart_1).sameAs(first.bitmap));

        pick(activity, R.id.rel_sticker, R.id.recy_sticker, 1);
        StickerView second = sticker(activity, 1);
        assertEquals(View.GONE, list.getVisibility());
        // Only the newest sticker stays in edit mode.
        assertFalse(first.inEdit);
        assertTrue(second.inEdit);
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.clipart_2).sameAs(second.bitmap));

        // A tap beside the sticker reaches the canvas.
        drag(activity.findViewById(R.id.rel_main), 2, 2, 2, 2);
        assertFalse(second.inEdit);
    }

    @Test
    public void stickerStartsCentredAndMovesWithDragOnlyInEditMode() throws Exception {
        PhotoEditActivity activity = open();
        pick(activity, R.id.rel_sticker, R.id.recy_sticker, 0);
        StickerView sticker = sticker(activity, 0);
        View canvas = activity.findViewById(R.id.rel_main);
        RectF start = sticker.getStickerBounds();
        // A new sticker's bounds are centred on the canvas, to within half a pixel.
        assertEquals(canvas.getWidth() / 2f, start.centerX(), 0.5f);
        assertEquals(canvas.getHeight() / 2f, start.centerY(), 0.5f);

        float x = canvas.getX() + start.centerX();
        float y = canvas.getY() + start.centerY();
        // Dragging from the sticker's centre by (20, 10) moves its bounds by the same amount.
        drag(canvas, x, y, x + 20, y + 10);
        assertEquals(start.left + 20, sticker.getStickerBounds().left, 0.01f);
        assertEquals(start.top + 10, sticker.getStickerBounds().top, 0.01f);

        // Clicking the canvas ends edit mode, so the same drag back leaves the sticker where it
        // was.
        canvas.performClick();
        drag(canvas, x + 20, y + 10, x, y);
        assertEquals(start.left + 20, sticker.getStickerBounds().left, 0.01f);
    }

    @Test
    public void eachEffectShowsLoadedBitmapThroughItsOwnFilterAndNoneUnchanged() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.GRAY, 0xFFFF8000, 0xFF8040C0};
        // A 4x2 image with eight distinct colours, read back row by row in the same order.
        Bitmap source = Bitmap.createBitmap(colours, 4, 2, Bitmap.Config.ARGB_8888);
        PhotoEditActivity activity = open(source);
        ImageView photo = activity.findViewById(R.id.btn_photo);
        activity.findViewById(R.id.rel_effect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horieffect).getVisibility());

        Set<String> results = new HashSet<>();
        results.add(Arrays.toString(colours));
        for (int i = 1; i <= 19; i++) {
            View effect = activity.findViewById(activity.getResources().getIdentifier("efimg" + i, "id", activity.getPackageName()));
            effect.performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals("Set Filter..", shadowOf(progress).getMessage());

            // The effect's click listener is a NoneEffectListener carrying the ColorMatrix it
            // applies; its array is 4 rows of 5.
            float[] m = ((NoneEffectListener) shadowOf(effect).getOnClickListener()).colorMatrix.getArray();
            int[] result = new int[8];
            shown(photo).getPixels(result, 0, 4, 0, 0, 4, 2);
            for (int p = 0; p < 8; p++) {
                for (int c = 0; c < 3; c++) {
                    // Expected channel c comes from row c of the matrix: R, G and B weighted by
                    // columns 0 to 2, plus column 3 times alpha 255, plus the offset in column 4,
                    // clamped to 0 to 255. The shift 16 - 8k picks R for k 0, G for 1 and B for 2,
                    // so under the identity matrix red 0xFFFF0000 keeps R at 255. A difference of
                    // 2 is allowed.
                    float v = m[c * 5 + 3] * 255 + m[c * 5 + 4];
                    for (int k = 0; k < 3; k++) {
                        v += m[c * 5 + k] * ((colours[p] >> (16 - 8 * k)) & 0xFF);
                    }
                    float expected = Math.max(0, Math.min(255, v));
                    assertEquals("efimg" + i + " pixel " + p, expected, (result[p] >> (16 - 8 * c)) & 0xFF, 2);
                }
            }
            results.add(Arrays.toString(result));
            // Advancing the main looper clock by one second runs delayed tasks, after which the
            // dialog is expected to be closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(progress.isShowing());
        }
        // Twenty distinct results, the original plus nineteen, so no two effects give the same
        // pixels for these colours.
        assertEquals(20, results.size());

        activity.findViewById(R.id.noneimg).performClick();
        // None restores the loaded pixels exactly, not a filtered copy.
        assertTrue(source.sameAs(shown(photo)));
    }

    @Test
    public void blurWaitsForAdThenOpensSquareBlurWhoseResultReplacesPhoto() throws Exception {
        PhotoEditActivity activity = open("display_ad_type", "1", "interstitial_ad", "inter");
        String original = activity.imagePath;
        activity.findViewById(R.id.rel_blur).performClick();
        // With an interstitial configured, the click alone starts nothing; the launch waits for
        // posted work to run.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SquareBlurActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 2 carries the current path under "myimage", and after the launch the
        // interstitial reports itself loaded.
        assertEquals(original, started.intent.getStringExtra("myimage"));
        assertEquals(2, started.requestCode);
        assertTrue(activity.adMobInterstitial.isLoaded());

        String blurred = TestImages.pngUri(TestImages.stripes(24, 24)).toString();
        // Result code 2, not RESULT_OK, with the new URI under "myimage1" replaces both the path
        // and the shown photo; 24 is the blurred image's width.
        shadowOf(activity).receiveResult(started.intent, 2, new Intent().putExtra("myimage1", blurred));
        assertEquals(blurred, activity.imagePath);
        assertEquals(24, activity.photoView.getDrawable().getIntrinsicWidth());
        // Effects start from the blurred image.
        activity.findViewById(R.id.rel_effect).performClick();
        assertEquals(24, activity.loadedBitmap.getWidth());
    }

    @Test
    public void blurWithoutAdToShowOpensAtOnce() throws Exception {
        PhotoEditActivity noId = open("display_ad_type", "0");
        // Type "0" with no Facebook id opens blur without waiting.
        noId.findViewById(R.id.rel_blur).performClick();
        assertEquals(2, shadowOf(noId).getNextStartedActivityForResult().requestCode);

        // display_ad_type "0" stays cached from the first open, so this screen has only the
        // Facebook interstitial id set.
        PhotoEditActivity activity = open("fb_inr", "facebook");
        View blur = activity.findViewById(R.id.rel_blur);
        blur.performClick();
        // One posted task is enough for the launch.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Back from blur before the next ad has loaded.
        blur.performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void resultWithoutBlurredImageKeepsPhoto() throws Exception {
        PhotoEditActivity activity = open();
        String path = activity.imagePath;
        Object drawable = activity.photoView.getDrawable();
        // Blur cancelled, a result without extras, another request's result.
        activity.onActivityResult(2, 0, null);
        activity.onActivityResult(2, 2, new Intent());
        activity.onActivityResult(1, 2, new Intent().putExtra("myimage1", TestImages.pngUri(TestImages.stripes(24, 24)).toString()));
        // None of these replaces anything: the path stays equal, and the drawable stays the very
        // same object.
        assertEquals(path, activity.imagePath);
        assertEquals(drawable, activity.photoView.getDrawable());
    }

    @Test
    public void saveDrawsCanvasIntoPngAfterAdThenToastsAndCloses() throws Exception {
        // Type "0" with a Facebook id makes saving wait for the interstitial before the progress
        // dialog appears.
        PhotoEditActivity activity = open("display_ad_type", "0", "fb_inr", "facebook");
        View canvas = activity.findViewById(R.id.rel_main);
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Editor");
        folder.getParentFile().mkdirs();
        // A file where the folder belongs: the write fails, and the editor says so and stays open.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.rel_save).performClick();
        // No dialog shows until the posted work runs.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertEquals("Saving..", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Polls until the save reports its outcome as a toast.
        waitFor(0, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("Photo could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        assertTrue(folder.delete());
        activity.findViewById(R.id.rel_save).performClick();
        // The second save succeeds and closes the screen once it is done.
        waitFor(0, activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("Photo is saved to folder", ShadowToast.getTextOfLatestToast());

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // Exactly one file exists, since the failed first attempt left none; its name is pic_
        // followed by digits.
        assertTrue(files[0].getName(), files[0].getName().matches("pic_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // The PNG has the canvas's size, so it is the drawn canvas rather than the photo alone.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getHeight(), png.getHeight());
        // The photo, 8 times its size, fills the width in the middle; the white panel shows above it.
        assertEquals(Color.WHITE, png.getPixel(32, 10));
        assertEquals(Color.BLACK, png.getPixel(32, png.getHeight() / 2));
        assertEquals(Color.WHITE, png.getPixel(96, png.getHeight() / 2));
    }

    @Test
    public void backClosesPickersAndAsksToExit() throws Exception {
        PhotoEditActivity activity = open();
        pick(activity, R.id.rel_sticker, R.id.recy_sticker, 0);
        activity.onBackPressed();
        // Back ends the sticker's edit mode and also asks to exit in an AlertDialog.
        assertFalse(sticker(activity, 0).inEdit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rel_effect).performClick();
        activity.onBackPressed();
        // Back with the effect strip open hides the strip and asks again; the positive button then
        // finishes the screen.
        assertEquals(View.GONE, activity.findViewById(R.id.horieffect).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
