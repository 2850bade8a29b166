/*
 * Holds one bitmap and a translate-only matrix that places it: setBitmap centres it, onSizeChanged
 * centres it again once the view has a size, and drags in edit mode add to the translation. onDraw
 * maps the bitmap's rectangle through the same matrix to draw the frame, so frame and image always
 * line up. Touches are refused unless edit mode is on and the down lands inside the sticker.
 */
package app.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a sticker bitmap through its own matrix, centred in the view at first. In edit mode it
 * draws a frame round the sticker and a one-finger drag on the sticker moves it; other touches
 * pass through to the views beneath.
 */
public class StickerView extends View {

    /**
     * Set by the activity that shows the sticker.
     */
    public interface OperationListener {
    }

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    public OperationListener operationListener;
    public Paint framePaint = new Paint();
    public float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Centres by half the gap on each side: a 1080 by 1920 view and a 200 by 100 bitmap give a
        // shift of 440, 910. Before layout the size is 0, so the shift is negative until
        // onSizeChanged runs; bitmap must not be null.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The sticker's bounds on the view.
     */
    public RectF getStickerBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centred once, when the view first gets its size.
        if (oldw == 0 && oldh == 0 && bitmap != null) {
            setBitmap(bitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            canvas.drawRect(getStickerBounds(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inEdit || bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the down means the view gets none of the gesture's later events, so the
                // touch goes to the views beneath.
                if (!getStickerBounds().contains(event.getX(), event.getY())) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // View-local coordinates are enough here because the view stays put and only the
                // matrix moves.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
