/*
 * Checks BitmapBlur.blur on 8 px black and white stripes. It must return a new bitmap of the
 * source size and leave the source unchanged. It must also give the exact average of a known
 * window, and lower the contrast further as the radius grows.
 */
package photo.editor.lib.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurTest {

    @Test
    public void returnsANewBitmapOfSrcSizeBlurredMoreAsRadiusGrows() {
        Bitmap src = TestImages.stripes(64, 16);
        Bitmap soft = BitmapBlur.blur(src, 2);
        Bitmap softer = BitmapBlur.blur(src, 8);

        assertNotSame(src, soft);
        assertEquals(64, soft.getWidth());
        assertEquals(16, soft.getHeight());
        assertTrue(src.sameAs(TestImages.stripes(64, 16)));
        // x 6..10 holds 2 black and 3 white pixels: 3 * 255 / 5 = 153
        assertEquals(Color.rgb(153, 153, 153), soft.getPixel(8, 8));
        int sharp = contrast(src);
        assertTrue(sharp > contrast(soft) && contrast(soft) > contrast(softer));
    }

    /** Summed distance of a middle row's red values from mid grey. */
    private static int contrast(Bitmap b) {
        int sum = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            // Each pure black or white pixel adds 128 or 127, so the sharp 64 px row scores 32 *
            // 128 + 32 * 127 = 8160, and any grey averaging scores less.
            sum += Math.abs(Color.red(b.getPixel(x, 8)) - 128);
        }
        return sum;
    }
}
