/*
 * A PointF that scales itself to unit length and measures the signed angle from one vector to
 * another.
 */
package app.shape;

import android.graphics.PointF;

public class UnitPoint extends PointF {

    /**
     * Divides by the length, so (3, 4) becomes (0.6, 0.8); a zero vector becomes NaN.
     */
    public void normalize(){
        float r = (float)Math.sqrt(x*x+y*y);
        x /= r;
        y /= r;
    }
    /**
     * Changes both arguments. Returns degrees from -180 to 180, e.g. from (1, 0) to (0, 1) gives
     * 90.
     */
    public static float angleBetween(UnitPoint from, UnitPoint to){
        from.normalize();
        to.normalize();
        float angle = (float)((Math.atan2(to.y,to.x) - Math.atan2(from.y,from.x)) * (180 / Math.PI));
        return angle > 180 ? angle - 360 : angle < -180 ? angle + 360 : angle;
    }
}
