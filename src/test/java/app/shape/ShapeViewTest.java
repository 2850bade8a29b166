/*
 * Robolectric tests, with native graphics so pixels are real, drive ShapeView through its public
 * fields, touch events and local broadcasts. view() resets the shared ShapeState statics before
 * building each view, and draw() renders it into a 320x320 bitmap. Pixels are compared with the
 * base or with a pixel of the shape's icon. The tests cover which area is cut out, the broadcast
 * that hides and shows the icon, hearing it only while attached, the pinch limits and dragging.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import garritia.ghtpho.toeditor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photo.editor.lib.shape.ShapeState;
import testutil.TestImages;

/**
 * Base 320x320, scale 0.6 about (160, 160): shape pixel (u, v) lands at (64 + 0.6u, 64 + 0.6v),
 * so the shape's centre (80, 80) is at (112, 112), its corner (0, 0) at (64, 64) and (20, 80) at
 * (76, 112).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap base = TestImages.stripes(320, 320);
    private long time;

    private ShapeView view(int shape) {
        // ShapeState is static, so values left by an earlier test would carry over unless they are
        // reset before the view is built.
        ShapeState.shapeMode = 0;
        ShapeState.selectedShape = shape;
        ShapeView v = new ShapeView(context);
        v.setBaseBitmap(base);
        v.layout(0, 0, 320, 320);
        return v;
    }

    private static Bitmap draw(ShapeView v) {
        Bitmap out = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(out));
        return out;
    }

    private int iconColor(int id) {
        // (80, 80) is the shape's centre in its own coordinates, the point drawn at (112, 112).
        return BitmapFactory.decodeResource(context.getResources(), id).getPixel(80, 80);
    }

    @Test
    public void cutsTheChosenShapeOutOfTheBaseAndDrawsItsIconOverIt() {
        Bitmap arrow = draw(view(1));
        assertEquals(iconColor(R.drawable.ic_shape_20), arrow.getPixel(112, 112));
        assertEquals(base.getPixel(64, 64), arrow.getPixel(64, 64));
        // Shape pixel (20, 80) shows the base under shape 1 but the icon under shape 2 below, so
        // the two shapes cut out different areas.
        assertEquals(base.getPixel(76, 112), arrow.getPixel(76, 112));

        Bitmap round = draw(view(2));
        assertEquals(iconColor(R.drawable.ic_shape_1), round.getPixel(112, 112));
        assertEquals(iconColor(R.drawable.ic_shape_1), round.getPixel(76, 112));
    }

    @Test
    public void customMessageHidesTheIconAndShowsItAgain() {
        ShapeView v = view(1);
        send(false);
        assertEquals(Color.TRANSPARENT, draw(v).getPixel(112, 112));
        send(true);
        assertEquals(iconColor(R.drawable.ic_shape_20), draw(v).getPixel(112, 112));

        v.fillColor = Color.RED;
        // The base is set again after the fill colour changes, and from then on the centre draws
        // red instead of the icon.
        v.setBaseBitmap(base);
        send(true);
        assertEquals(Color.RED, draw(v).getPixel(112, 112));
    }

    @Test
    public void hearsTheMessageOnlyWhileInAWindow() {
        FrameLayout root = new FrameLayout(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        ShapeView v = view(1);
        root.addView(v);
        // The view is attached and detached again, so it is not listening; positive keeps its
        // starting true value through the broadcast.
        root.removeView(v);
        send(false);
        assertTrue(v.positive);
        root.addView(v);
        send(false);
        assertFalse(v.positive);
    }

    private void send(boolean pos) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("custom-message").putExtra("pos", pos));
        // LocalBroadcastManager delivers through a main-looper handler, so the looper is idled
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinchKeepsTheScaleWithinItsRange() {
        ShapeView v = view(1);
        v.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 250));
        // Pointer index 1 is shifted into the action bits to mark the second finger going down.
        v.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 250));
        for (int span : new int[] {500, 1000, 2000}) {
            // The span grows eightfold, from 250 to 2000, and then shrinks eightfold again, far
            // past either bound, so the asserted 0.9 and 0.3 are the clamped limits.
            v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, span));
        }
        assertEquals(0.9f, v.scale, 1e-6f);
        for (int span : new int[] {1000, 500, 250}) {
            v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, span));
        }
        assertEquals(0.3f, v.scale, 1e-6f);
    }

    /** One finger at (2000, 200) for ACTION_DOWN, else two fingers span px apart about it. */
    private MotionEvent touch(int action, int span) {
        int n = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            // The fingers sit at 2000 ± span / 2, so their distance equals span.
            c[i].x = n == 1 ? 2000 : 2000 + (i - 0.5f) * span;
            c[i].y = 200;
        }
        // Each event is 20 ms after the previous one, so event times only increase.
        return MotionEvent.obtain(0, time += 20, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesTheShapeByTheFingersMovement() {
        ShapeView v = view(1);
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 130, 0));
        assertEquals(100f, v.offsetX, 0f);
        assertEquals(30f, v.offsetY, 0f);
        // The 160-pixel shape at scale 0.6 spans 64 to 160; moved right by 100 it spans 164 to
        // 260, so (112, 112) shows the base.
        assertEquals(base.getPixel(112, 112), draw(v).getPixel(112, 112));
    }
}
