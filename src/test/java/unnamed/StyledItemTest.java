package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has to be measured for real
public class StyledItemTest {
    private static boolean fits(Paint paint, int size, String text, int width, int height) {
        paint.setTextSize(size);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // A size fits only if both the text width and the line height (bottom - top) fit in the
        // box.
        return paint.measureText(text) <= width && metrics.bottom - metrics.top <= height;
    }

    @Test
    public void textSqueezedIntoASmallerBoxTakesTheLargestSizeThatFits() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        // Measures with the font named in the theme store.
        Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.getValue("key_fonts_name"));
        String text = "candidate";
        TextStyleData item = new TextStyleData();
        item.setName(text);
        StyleData style = new StyleData();
        // Size 40 is too big for a 47×30 box, so the item has to shrink the text.
        style.setTextSize(40);
        item.setStyle(style);
        // As CandidateLayout.layout does when the bar is narrower than the text.
        int[] size = item.measure(47, 30, true, 0f, false);

        int textSize = item.getTextSize();
        assertTrue("size " + textSize + " overflows the box", fits(paint, textSize, text, 47, 30));
        // Together with the line above, this proves the chosen size is the largest that fits: the
        // size itself fits and the next size up does not.
        assertFalse("size " + (textSize + 1) + " fits too", fits(paint, textSize + 1, text, 47, 30));
        paint.setTextSize(textSize);
        // The returned width is the measured width at the chosen size, truncated to an int.
        assertEquals((int) paint.measureText(text), size[0]);
    }
}
