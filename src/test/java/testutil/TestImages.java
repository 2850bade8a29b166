/*
 * Builds test inputs: stripes sets every pixel by its column, and pngUri writes a bitmap to a
 * temporary PNG file, deleted when the JVM exits, and returns the file's URI.
 */
package testutil;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test images: a striped bitmap, whose blur is visible, and a PNG file of it to open by URI.
 */
public class TestImages {

    /**
     * Vertical black and white stripes, 8 px each.
     */
    public static Bitmap stripes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Column x falls in stripe x / 8 and even stripes are black, so columns 0..7 are
                // black, 8..15 white, 16..23 black.
                bitmap.setPixel(x, y, (x / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    public static Uri pngUri(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and decoding gives back the
            // same pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
