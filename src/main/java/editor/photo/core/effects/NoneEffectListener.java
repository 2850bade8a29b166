/*
 * Turns a click into a displayed image: with no matrix it shows the activity's loaded bitmap as it
 * is, otherwise it draws that bitmap through a ColorMatrixColorFilter into a new bitmap and shows
 * that. The static builders make the matrices that the EffectListener subclasses pass in. Each
 * click starts again from loadedBitmap, so effects replace each other instead of stacking.
 */
package editor.photo.core.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import garritia.ghtpho.toeditor.activity.PhotoEditActivity;

/**
 * Shows the activity's loadedBitmap in its photo view after the filter progress: unchanged here,
 * and through its own colour matrix in each EffectListener.
 */
public class NoneEffectListener implements View.OnClickListener {
    public PhotoEditActivity activity;
    public ColorMatrix colorMatrix;

    public NoneEffectListener(PhotoEditActivity activity) {
        this(activity, null);
    }

    public NoneEffectListener(PhotoEditActivity activity, ColorMatrix colorMatrix) {
        this.activity = activity;
        this.colorMatrix = colorMatrix;
    }

    /**
     * A colour matrix that scales red, green and blue and adds an offset to each.
     */
    public static ColorMatrix scale(float red, float green, float blue, float offset) {
        return rows(red, 0, 0, offset, 0, green, 0, offset, 0, 0, blue, offset);
    }

    /**
     * A colour matrix from its red, green and blue rows, each the weights of red, green and blue
     * and an offset; alpha is kept.
     */
    public static ColorMatrix rows(float... rgbRows) {
        // Android's matrix is 4 rows of 5 values, the red, green, blue and alpha weights then the
        // offset; each 4-value input row fills weights 0 to 2 and slot 4, so the alpha weight
        // stays 0. Example: the green row copies rgbRows[4..6] into matrix[5..7] and rgbRows[7]
        // into matrix[9]. At least 12 values are needed.
        float[] matrix = new float[20];
        for (int row = 0; row < 3; row++) {
            System.arraycopy(rgbRows, row * 4, matrix, row * 5, 3);
            matrix[row * 5 + 4] = rgbRows[row * 4 + 3];
        }
        // The alpha row's own weight, so alpha passes through unchanged.
        matrix[18] = 1;
        return new ColorMatrix(matrix);
    }

    public static ColorMatrix saturation(float saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        return colorMatrix;
    }

    @Override
    public void onClick(View view) {
        // The progress is shown before the filtered bitmap is built on this thread.
        PhotoEditActivity.showFilterProgressFor(activity);
        Bitmap source = activity.loadedBitmap;
        if (colorMatrix == null) {
            activity.photoView.setImageBitmap(source);
            return;
        }
        Bitmap filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(filtered).drawBitmap(source, 0, 0, paint);
        activity.photoView.setImageBitmap(filtered);
    }
}
