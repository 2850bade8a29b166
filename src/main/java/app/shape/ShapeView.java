/*
 * Draws a base bitmap and, over it, a shape layer that one finger pans and a pinch resizes, with
 * an icon that can be tinted or hidden. setBaseBitmap has to run before the first onDraw, because
 * onDraw reads baseBitmap, referenceBitmap and iconBitmap. It loads the mask and icon for
 * ShapeState.selectedShape when ShapeState.shapeMode is 0. onTouchEvent adds the pan to offsetX
 * and offsetY, ScaleListener clamps scale, and onDraw applies both after drawing the base. A local
 * "custom-message" broadcast with a boolean "pos" extra switches iconPaint between the fillColor
 * tint and a clearing filter, and turns icon drawing on or off.
 */
package app.shape;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import garritia.ghtpho.toeditor.R;
import photo.editor.lib.shape.ShapeState;

public class ShapeView extends View {
    public int screenWidth;
    public int screenHeight;

    public ScaleGestureDetector scaleDetector;
    /**
     * Uniform scale applied to the shape layer in onDraw; ScaleListener keeps it between 0.3 and
     * 0.9, and the starting 0.6 lies inside that range.
     */
    public float scale = 0.6f;

    /**
     * baseBitmap is drawn unscaled at the origin; referenceBitmap is the shape whose alpha becomes
     * the cut-out mask in onDraw.
     */
    public Bitmap baseBitmap, referenceBitmap;
    public float oldDistance = 1f;
    /**
     * Tint color for the icon; setBaseBitmap and the receiver apply the fillColor tint only when
     * it is nonzero.
     */
    public int fillColor;

    public PointF midPoint;

    public float focusX, focusY;
    /**
     * INVALID_POINTER_ID means no pointer is being tracked.
     */
    public int activePointerId;
    public float lastX, lastY;
    /**
     * Pan accumulated from one-finger moves, in the scaled canvas units of onDraw, because the
     * translate there comes after the scale.
     */
    public float offsetX, offsetY;

    /**
     * Drawable resource chosen together with referenceBitmap in setBaseBitmap and rasterized into
     * iconBitmap.
     */
    public int iconResId;

    public Matrix matrix;
    public Matrix tempMatrix;
    public Paint maskPaint;
    /**
     * Gets the CLEAR xfermode in setBaseBitmap and draws the mask with it, erasing the view's
     * pixels beneath.
     */
    public Paint clearPaint;
    public Bitmap iconBitmap;
    /**
     * Its color filter is baked into a fresh icon copy on every draw, so replacing the filter and
     * invalidating re-tints the icon.
     */
    public Paint iconPaint;

    public float touchX = 300;
    public float touchY = 300;
    /**
     * 0 when no gesture is active, 1 after a first finger goes down, 2 after a second finger lands
     * more than 5 px from the first.
     */
    public int touchMode;
    public PointF startPoint;
    /**
     * Last "pos" value received; onDraw draws the icon only while it is true.
     */
    public boolean positive = true;

    public BroadcastReceiver receiver;
    public PorterDuffColorFilter colorFilter;

    /**
     * Set by setBaseBitmap when a shape is matched and used there to load the icon drawable.
     */
    public Context context;
    public Canvas canvas = new Canvas();
    /**
     * Creates the paints, matrices and detector, and registers the receiver right away, so a
     * broadcast can arrive before the view is attached; onAttachedToWindow repeats the
     * registration.
     */
    public ShapeView(final Context context) {
        super(context);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        clearPaint = new Paint();

        receiver = new BroadcastReceiver() {
            public void onReceive(Context mContext, Intent intent) {

                // A missing "pos" extra counts as true, so the icon stays shown.
                positive = intent.getBooleanExtra("pos", true);

                if (positive == true)
                {
                    System.out.println("Value " + positive);

                    // With a nonzero fillColor, SRC_ATOP keeps the icon's alpha and replaces its
                    // color with fillColor.
                    if (fillColor != 0) {
                        iconPaint.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP));
                        invalidate();
                    }


                    // The fill color, or no tint when it is 0, so the icon keeps its color.
                    colorFilter = new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP);

                } else if (positive == false) {
                    System.out.println("Value " + positive);
                    // CLEAR zeroes every icon pixel, so resultIcon comes out fully transparent.
                    colorFilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                    invalidate();


                }

                // Both branches end by installing colorFilter, which replaces the filter set just
                // above in the true branch.
                iconPaint.setColorFilter(colorFilter);
                invalidate();
            }

        };
        matrix = new Matrix();
        tempMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();
        iconPaint = new Paint();
        // ScaleListener is an inner class, so its onScale writes this view's scale and matrix.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(receiver, new IntentFilter("custom-message"));


    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; unregistering first keeps a single registration.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("custom-message"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the view and its context once it leaves the window.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void setBaseBitmap(Bitmap baseBitmap) {
        // Clears the will-not-draw flag so the system calls onDraw for this view.
        setWillNotDraw(false);
        // A software layer gives the view its own offscreen buffer, so the CLEAR drawing in onDraw
        // erases pixels in that buffer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.baseBitmap = baseBitmap;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(false);
        if (fillColor != 0) {
            iconPaint.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_ATOP));
        } else {
            iconPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));
        }
        // When shapeMode is not 0 nothing is loaded here, and referenceBitmap and iconBitmap keep
        // whatever they held.
        if (ShapeState.shapeMode == 0) {
            // Maps shape numbers 1 to 32 to a mask resource for referenceBitmap and an icon
            // resource, and each case also sets context; for example, selectedShape 6 loads
            // save_04 with ic_save_4.
            switch (ShapeState.selectedShape) {
                case 1:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_20);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_20;

                    break;

                case 2:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_1);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_1;

                    break;
                case 3:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_2);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_2;
                    break;
                case 4:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_3);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_3;
                    break;
                case 5:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_4);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_4;
                    break;
                case 6:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_04);
                    context = getContext();
                    iconResId = R.drawable.ic_save_4;
                    break;
                case 7:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_6);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_6;
                    break;
                case 8:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_7);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_7;
                    break;
                case 9:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_22);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_22;
                    break;
                case 10:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_9);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_9;
                    break;
                case 11:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_10);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_10;
                    break;
                case 12:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_11);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_11;
                    break;
                case 13:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_12);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_12;
                    break;
                case 14:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_05);
                    context = getContext();
                    iconResId = R.drawable.ic_save_5;
                    break;
                case 15:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_14);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_14;
                    break;
                case 16:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_15);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_15;
                    break;
                case 17:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_06);
                    context = getContext();
                    iconResId = R.drawable.ic_save_6;
                    break;
                case 18:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_17);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_17;
                    break;
                case 19:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_07);
                    context = getContext();
                    iconResId = R.drawable.ic_save_7;
                    break;
                case 20:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_19);
                    context = getContext();
                    iconResId = R.drawable.ic_shape_19;
                    break;
                case 21:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_08);
                    context = getContext();
                    iconResId = R.drawable.ic_save_8;
                    break;
                case 22:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_09);
                    context = getContext();
                    iconResId = R.drawable.ic_save_9;
                    break;
                case 23:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_010);
                    context = getContext();
                    iconResId = R.drawable.ic_save_10;
                    break;
                case 24:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_011);
                    context = getContext();
                    iconResId = R.drawable.ic_save_11;
                    break;
                case 25:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_012);
                    context = getContext();
                    iconResId = R.drawable.ic_save_12;
                    break;
                case 26:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_013);
                    context = getContext();
                    iconResId = R.drawable.ic_save_13;
                    break;
                case 27:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_014);
                    context = getContext();
                    iconResId = R.drawable.ic_save_14;
                    break;
                case 28:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_015);
                    context = getContext();
                    iconResId = R.drawable.ic_save_15;
                    break;
                case 29:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_016);
                    context = getContext();
                    iconResId = R.drawable.ic_save_16;
                    break;
                case 30:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_017);
                    context = getContext();
                    iconResId = R.drawable.ic_save_17;
                    break;
                case 31:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_018);
                    context = getContext();
                    iconResId = R.drawable.ic_save_18;
                    break;
                case 32:
                    referenceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.save_019);
                    context = getContext();
                    iconResId = R.drawable.ic_save_19;
                    break;



                // Any other number keeps the previous referenceBitmap, iconResId and context; on a
                // first call these are still null or 0 when the icon is loaded below.
                default:
                    break;
            }

            // Before Lollipop the icon is fetched through AppCompatDrawableManager and wrapped by
            // DrawableCompat, which lets AppCompat inflate drawables such as vectors on older
            // platforms; mutate gives this view its own drawable state.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                final Drawable drawable = DrawableCompat.wrap(AppCompatDrawableManager.get().getDrawable(context, iconResId)).mutate();

                // The icon is rasterized once, at its intrinsic size, into an ARGB_8888 bitmap so
                // that onDraw can copy it through iconPaint.
                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(iconBitmap);

                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

                drawable.draw(canvas);

            } else {

                final Drawable drawable = ContextCompat.getDrawable(context, iconResId);

                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(iconBitmap);

                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

                drawable.draw(canvas);
            }

        }
        // screenWidth and screenHeight hold the full display size in pixels, not the view's size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
    /**
     * Feeds the scale detector, tracks one active pointer for panning and a touchMode for the
     * gesture, and returns true so the view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(ev);

        // touchX and touchY take each event's first-pointer position, and ACTION_MOVE then bounds
        // them.
        touchX = ev.getX();
        touchY = ev.getY();

        System.out.println("######### mcx" + touchX);
        System.out.println("######### mcy" + touchY);

        final int action = ev.getAction();
        // action & getActionMasked() equals the masked action; for a second finger down, 0x0105 &
        // 0x0005 gives 0x0005, which is ACTION_POINTER_DOWN.
        switch (action & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The first pointer becomes the active one and the pan origin only when no pinch
                // is in progress.
                if(!scaleDetector.isInProgress()){
                    final float x = ev.getX();
                    final float y = ev.getY();
                    lastX = x;
                    lastY = y;
                    activePointerId = ev.getPointerId(0);
                }
                // tempMatrix snapshots matrix and startPoint snapshots the touch, so ACTION_MOVE
                // rebuilds matrix from the snapshot plus the total drag instead of adding
                // per-event deltas.
                tempMatrix.set(matrix);
                startPoint.set(ev.getX(), ev.getY());
                touchMode = 1;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if(!scaleDetector.isInProgress()){
                    // Panning follows the active pointer by id, because its index can change as
                    // fingers come and go.
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);
                    // Deltas are taken against the last position, then lastX and lastY advance;
                    // for example, lastX 100 and x 130 add 30 to offsetX, which at scale 0.6 in
                    // onDraw moves the shape 18 px.
                    final float dx = x - lastX;
                    final float dy = y - lastY;
                    offsetX += dx;
                    offsetY += dy;

                    System.out.println("@@@@@@@@@@@ mposx "+offsetX);
                    System.out.println("@@@@@@@@@@@ mposy "+offsetY);

                    invalidate();
                    lastX = x;
                    lastY = y;


                } else if(scaleDetector.isInProgress()){

                // During a pinch the pan is frozen and only the focus point is recorded.
                focusX = scaleDetector.getFocusX();
                focusY = scaleDetector.getFocusY();
                invalidate();

                System.out.println("move1:" + focusX + "move2:" + focusY);
            }
            // In mode 1, matrix is the snapshot moved by the total drag from startPoint; a start
            // of (100, 100) and a current point of (150, 120) give a (50, 20) translation.
            if (touchMode == 1) {
                matrix.set(tempMatrix);
                matrix.postTranslate(ev.getX() - startPoint.x, ev.getY()
                        - startPoint.y);
            } else if (touchMode == 2) {
                // Mode 2 needs two pointers for getPointerDistance; above 5 px, matrix is reset to
                // the snapshot taken when the second finger went down.
                float newDist = getPointerDistance(ev);
                if (newDist > 5f) {
                    matrix.set(tempMatrix);
                    System.out.println("@@@@@@@@@ mid x "+midPoint.x +"@@@@@@@@@ mid y "+midPoint.y);
                }
            }
            if (touchX<= -50) {
                touchX = -50;
            }
            if (touchY<= -50) {
                touchY = -50;
            }

            if (canvas.getWidth() >= touchX) {
                touchX = canvas.getWidth();

            }
            if (canvas.getHeight() >= touchY) {
                touchY = canvas.getHeight();
            }
            break;
        }

            // Lifting the last finger or cancelling drops the active pointer; the check after the
            // switch also resets touchMode.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The index of the lifted pointer is packed into the action bits above
                // ACTION_POINTER_INDEX_SHIFT.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Pick a new pointer to pick up the slack.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Whichever of index 0 or 1 was not lifted takes over, and its position
                    // becomes the new pan origin so the next move does not jump.
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);

                } else {
                    // A different pointer left, and indices may shift, so the active pointer is
                    // looked up again by id and the origin refreshed.
                    final int tempPointerIndex = ev.findPointerIndex(activePointerId);
                    lastX = ev.getX(tempPointerIndex);
                    lastY = ev.getY(tempPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if(scaleDetector.isInProgress()){
                    focusX = scaleDetector.getFocusX();
                    focusY = scaleDetector.getFocusY();
                }
                // Measures the first two pointers when a second finger lands; within 5 px they
                // count as one touch and touchMode stays as it was.
                oldDistance = getPointerDistance(ev);

                if (oldDistance > 5f) {
                    tempMatrix.set(matrix);
                    // midPoint is the average of pointers 0 and 1; for example, (100, 200) and
                    // (300, 400) give (200, 300).
                    final float x = (ev.getX(0) + ev.getX(1))/2;
                    final float y = (ev.getY(0) + ev.getY(1))/2;
                    midPoint.set(x,y);
                    touchMode = 2;


                }

                break;
            }
        }
        // Recomputed after the switch, so any lift or cancel, including one finger out of two,
        // returns touchMode to 0.
        final int actionMasked = action & ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP
                || actionMasked == MotionEvent.ACTION_CANCEL) {
            // a lifted finger or a cancelled gesture ends the touch mode
            touchMode = 0;
        }
        // Redraws after every event, whatever the branch did.
        invalidate();
        return true;
    }


    /**
     * Straight-line distance between pointers 0 and 1, so (0, 0) and (30, 40) give 50; the event
     * must carry at least two pointers.
     */
    public final float getPointerDistance(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Base bitmap size at the drawing canvas density, set on each draw; being static, it is shared
     * by every instance and readable without one.
     */
    public static int scaledWidth;
    public static int scaledHeight;
    @Override
    public void onDraw(Canvas canvas) {
        // The mask and icon work bitmaps are allocated afresh on every draw, at the sizes of
        // referenceBitmap and iconBitmap.
        Bitmap maskBitmap = Bitmap.createBitmap(referenceBitmap.getWidth(), referenceBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap resultIcon = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        scaledWidth = baseBitmap.getScaledWidth(canvas);
        scaledHeight = baseBitmap.getScaledHeight(canvas);
        System.out.println("@@@@@@@@@@@@ width: "+scaledWidth);

        System.out.println("@@@@@@@@@@@@ width: "+scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: "+scaledHeight);

        System.out.println("@@@@@@@@@@@@ height: "+scaledHeight);

        // The base goes down before the scale and translate, so only the shape layer moves and
        // resizes.
        canvas.drawBitmap(baseBitmap, 0, 0, null);

        // Scaling pivots on the base's center; with a 1000×800 base at scale 0.6, the point (500,
        // 400) maps to itself.
        canvas.scale(scale,scale,scaledWidth / 2,scaledHeight / 2);
        // The translate comes after the scale, so on screen the offsets are multiplied by scale.
        canvas.translate(offsetX, offsetY);

        Canvas tempCanvas = new Canvas(maskBitmap);
        // In DST_ATOP the result alpha equals the source alpha, so drawing referenceBitmap over
        // the base leaves the ALPHA_8 mask with the reference's alpha, for example 0 wherever the
        // reference is transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        tempCanvas.drawBitmap(baseBitmap, 0, 0, null);
        tempCanvas.drawBitmap(referenceBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        // clearPaint's CLEAR mode zeroes the view's pixels under the mask, cutting into the base
        // at the layer's scaled and panned position.
        canvas.drawBitmap(maskBitmap, 0, 0, clearPaint);

        Canvas tempCanvas1 = new Canvas(resultIcon);
        // Copying iconBitmap through iconPaint bakes its current color filter into resultIcon.
        tempCanvas1.drawBitmap(iconBitmap, 0, 0, iconPaint);

            // The icon is drawn at the layer origin only while positive is true; otherwise only
            // the cut-out shows.
            if (positive == true) {
                System.out.println("Value " + positive);
                canvas.drawBitmap(resultIcon, 0, 0, null);

            } else if (positive == false) {
                System.out.println("Value " + positive);
            }



    }
    public class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply, then the result is clamped; 0.8 × 1.25 = 1.0 becomes 0.9, and 0.4
            // × 0.5 = 0.2 becomes 0.3.
            scale *= detector.getScaleFactor();


            scale = Math.max(0.3f, Math.min(scale, 0.9f));

            // matrix is replaced by a pure scale, which drops any translation it held.
            matrix.setScale(scale, scale);
            invalidate();
            // Returning true tells the detector the factor was used, so the next factor is
            // measured from this span.
            return true;
        }
    }
}
