/*
 * Drags the view by how far the finger's raw screen position moved between touch events; raw
 * coordinates stay correct while the view itself moves under the finger.
 */
package app.shape;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with the finger.
 */
public class StickerTouchListener implements View.OnTouchListener {
    public float lastX, lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(view.getX() + event.getRawX() - lastX);
            view.setY(view.getY() + event.getRawY() - lastY);
        }
        // Stored on every event, so the first move is measured from the down point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
