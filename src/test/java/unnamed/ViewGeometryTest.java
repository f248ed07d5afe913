package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ViewGeometryTest {

    /**
     * x and y go into extraWidth and extraHeight, which the checks below treat as the left and top
     * edges.
     */
    private static LayoutParams box(float x, float y, float width, float height) {
        LayoutParams params = new LayoutParams();
        params.extraWidth = x;
        params.extraHeight = y;
        params.setWidth(width);
        params.setHeight(height);
        return params;
    }

    /**
     * Proxy that answers only getPosition. Any other method gives null, which throws
     * NullPointerException where that method returns a primitive.
     */
    private static LayoutArea area(LayoutParams position) {
        return (LayoutArea) Proxy.newProxyInstance(LayoutArea.class.getClassLoader(), new Class[]{LayoutArea.class},
                (proxy, method, args) -> method.getName().equals("getPosition") ? position : null);
    }

    @Test
    public void rightAndBottomEdgesBelongToTheNeighbour() {
        LayoutParams key = box(100, 20, 50, 40);
        // Left and top edges belong to the key. x 150 (100 + 50) and y 60 (20 + 40) lie just past
        // it.
        assertTrue(ViewGeometry.containsPoint(key, 100, 20));
        assertFalse(ViewGeometry.containsPoint(key, 150, 30));
        assertFalse(ViewGeometry.containsPoint(key, 120, 60));
        // The centre of a 10 × 10 box is (5, 5), so from the origin: 5² + 5² = 50.
        assertEquals(50f, ViewGeometry.squaredDistanceToCenter(box(0, 0, 10, 10), 0, 0), 0.001f);
    }

    @Test
    public void movingDownPicksTheUpperAreaAndBreaksTiesByOverlap() {
        LayoutArea near = area(box(0, 50, 100, 50));
        LayoutArea far = area(box(0, 100, 100, 50));
        RectF focus = new RectF(70, 0, 150, 40);
        // Both areas lie below the focus bottom at 40. Top 50 beats top 100 whatever the argument
        // order.
        assertSame(near, ViewGeometry.pickNearest(Direction.DOWN, focus, far, near));

        LayoutArea left = area(box(0, 50, 100, 50));
        // The focus spans x 70–150, so it overlaps left by 30 and right by 50.
        LayoutArea right = area(box(100, 50, 100, 50));
        // Same top edge: the area under most of the focus wins.
        assertSame(right, ViewGeometry.pickNearest(Direction.DOWN, focus, left, right));
        // With CENTER, no area is picked.
        assertEquals(null, ViewGeometry.pickNearest(Direction.CENTER, focus, left, right));
    }
}
