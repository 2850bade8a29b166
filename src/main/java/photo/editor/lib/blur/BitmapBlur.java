/*
 * Box-blurs a bitmap with two passes of one routine. blur copies the pixels into an int array, and
 * blurRows averages each row over a sliding window and writes it transposed. A second blurRows
 * call on the transposed array blurs the original columns and transposes them back, so the array
 * ends in its original layout. add keeps the four channel sums that the window updates as it
 * slides.
 */
package photo.editor.lib.blur;

import android.graphics.Bitmap;

/**
 * The app's blur: a box blur over the pixels, one pass along the rows and one along the columns.
 */
public class BitmapBlur {

    /**
     * Returns a new ARGB bitmap of src's size, blurred over a (2 * radius + 1) square window; src
     * is left as it is. A radius of 0 or less gives an unblurred copy.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] transposed = new int[pixels.length];
            blurRows(pixels, transposed, width, height, radius);
            // Width and height swap here because the first pass left width rows, each height
            // pixels long.
            blurRows(transposed, pixels, height, width, radius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row of in (width x height) over a sliding window, repeating the edge pixels,
     * and writes the result transposed into out (height x width).
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sums = new int[4];
            for (int i = -radius; i <= radius; i++) {
                // Clamping the index repeats the edge pixels: for radius 2 the first window takes
                // pixels 0, 0, 0, 1 and 2.
                add(sums, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | (sums[3] / window);
                // After writing x, the window slides one step: the clamped pixel at x + radius + 1
                // enters and the one at x - radius leaves, so each output costs two adds. Division
                // truncates, so channel sums of 40 over a window of 3 give 13.
                add(sums, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sums, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xff);
        sums[2] += sign * ((color >> 8) & 0xff);
        sums[3] += sign * (color & 0xff);
    }
}
