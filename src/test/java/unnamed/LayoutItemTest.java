package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayoutItemTest {

    @Test
    public void absoluteLayoutPlacesChildrenInsideBothPaddings() {
        KeyboardData keyboard = new KeyboardData();
        // LAYOUT=2: each area is placed by its own offsets
        keyboard.setLayoutType(2);
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(100);
        // Padding of 10 on the left and 20 on top, none on the right or bottom.
        size.padding = new Rect(10, 20, 0, 0);
        keyboard.setLayoutParams(size);
        AreaData area = new AreaData();
        LayoutParams areaSize = new LayoutParams();
        // The fixed spec of 100 gives a width of 100, not a share of the 400.
        areaSize.setWidthSpec("100");
        areaSize.setHeightSpec("50");
        area.setLayoutParams(areaSize);
        keyboard.setChildren(new ArrayList(Arrays.asList(area)));

        keyboard.layout(true, null, 1f, 1f);

        // With no offsets of its own, the area lands at the padding corner: 10, 20.
        assertEquals(10f, areaSize.getExtraWidth(), 0.01f);
        assertEquals(20f, areaSize.getExtraHeight(), 0.01f);
        assertEquals(100f, areaSize.getWidth(), 0.01f);
    }
}
