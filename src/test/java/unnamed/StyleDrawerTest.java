package unnamed;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawn pixels are checked
public class StyleDrawerTest {
    /**
     * Opaque red in ARGB. Pixels are compared against it exactly.
     */
    private static final int RED = 0xFFFF0000;

    @Test
    public void aColourSeparatorIsDrawnAsALineBetweenCandidates() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        // The proxy answers every GestureHost method with three candidates named w0, w1 and w2.
        // Everything else gets 0, false or null by return type, because returning null for a
        // primitive return type would throw NullPointerException.
        GestureHost host = (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getCandidateLimit")) return 3;
                    if (name.equals("getCandidateText")) return "w" + args[0];
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
        TextStyleData text = new TextStyleData();
        text.setStateIds(new int[]{1});
        CandidateLayout template = new CandidateLayout();
        template.addItem(text);
        AreaData area = new AreaData();
        area.setIndex(11);
        area.setContent(template);
        area.setChildLayoutType(1); // SEPARATOR_LAYOUT: candidates side by side
        // SEPARATOR_STYLE with a colour only and SEPARATOR_DIMENS two pixels wide.
        StyleData separator = new StyleData();
        separator.setBgColor(RED);
        area.setNormalStyle(separator);
        LayoutParams separatorSize = new LayoutParams();
        separatorSize.widthSpec = "2";
        separatorSize.heightSpec = "100%p";
        area.setMeasureInfo(separatorSize);
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(60);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(new ArrayList(Arrays.asList(area)));
        // Laid out before the panel loads it, so the areas already have their sizes.
        keyboard.layout(true, null, 1f, 1f);
        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), host, new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);

        // The only area is the candidate bar.
        View bar = ((BasePageArea) panel.areas.get(0)).getView();
        // Measured and laid out by hand at 400×60, since no window ever attaches the view.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 60);
        Bitmap bitmap = Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int redColumns = 0;
        // Samples the middle row, y = 30 of 60. A separator at 100%p height crosses this row.
        for (int x = 0; x < 400; x++) {
            if (bitmap.getPixel(x, 30) == RED) {
                redColumns++;
            }
        }
        assertTrue("separators drawn", redColumns > 0);
        // With three candidates and 2-px separators only a few columns should match. Fewer than 20
        // leaves room for rounding, and still fails if the colour fills the bar or the candidates.
        assertTrue(redColumns + " of 400 columns in the separator colour", redColumns < 20);
    }
}
