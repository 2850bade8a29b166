/*
 * Checks UnitPoint's static angle between two points, in degrees, and its in-place normalization
 * to unit length.
 */
package app.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitPointTest {

    private static UnitPoint point(float x, float y) {
        UnitPoint p = new UnitPoint();
        p.set(x, y);
        return p;
    }

    @Test
    public void angleBetweenGivesDegreesAndNormalizeGivesUnitLength() {
        // (1, 0) to (0, 1) is a quarter turn.
        assertEquals(90f, UnitPoint.angleBetween(point(1, 0), point(0, 1)), 1e-4f);
        // Across the negative x-axis the small angle comes back, not one near -360.
        assertEquals(2.2915f, UnitPoint.angleBetween(point(-1, 0.02f), point(-1, -0.02f)), 1e-3f);

        // A 3-4-5 point: dividing by its length 5 gives (0.6, 0.8).
        UnitPoint p = point(3, 4);
        p.normalize();
        assertEquals(0.6f, p.x, 1e-6f);
        assertEquals(0.8f, p.y, 1e-6f);
        assertEquals(1f, p.length(), 1e-6f);
    }
}
