package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CandidateLayoutTest {

    /** An item of a key as KeyboardKeyParser makes it: its kind, its gravity and an icon. */
    private static TextStyleData item(int kind, int gravity, int width, int height) {
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(width);
        icon.setIntrinsicHeight(height);
        StyleData style = new StyleData();
        style.setDrawable(icon);
        TextStyleData item = new TextStyleData();
        item.setStateIds(new int[]{kind});
        item.setGravity(gravity);
        item.setVisible(true);
        item.setStyle(style);
        return item;
    }

    @Test
    public void aKeyWithAnUpperHintKeepsItsIconsWhenBothFit() {
        CandidateLayout key = new CandidateLayout();
        TextStyleData main = item(1, 1114112, 40, 30); // click: centred both ways
        TextStyleData up = item(8, 65552, 20, 10);     // up: centred, at the top
        key.addItem(main);
        key.addItem(up);
        // Called for its effect only; the result is unused.
        key.getLayoutParams();
        key.setBounds(0, 0, 100, 40);

        // The bitmap matches the key's 100 x 40 bounds.
        CanvasDrawer.drawLayout(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)), key, null, 1, -1, 0, 0);

        // The hint on top and the main icon in the middle take 10 + 30: nothing is shrunk.
        assertEquals(30f, main.getLayoutParams().height, 0f);
        assertEquals(10f, up.getLayoutParams().height, 0f);
        assertEquals(5f, main.getLayoutParams().getExtraHeight(), 0f);
    }
}
