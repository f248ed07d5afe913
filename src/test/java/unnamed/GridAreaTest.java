package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridAreaTest {

    /** The expression package shown: four expressions on pages of 2 rows by 2 columns. */
    private static ExpressionGroup expressions() {
        ExpressionItem2 info = new ExpressionItem2();
        // "2,2" gives pages of 2 by 2, so the four expressions fill exactly one page.
        info.size = "2,2";
        List<CacheData> data = new ArrayList<CacheData>();
        for (int i = 0; i < 4; i++) {
            ExpressionCacheData expression = new ExpressionCacheData();
            expression.setTitle("e" + i);
            data.add(expression);
        }
        ExpressionGroup group = new ExpressionGroup();
        group.loadFrom(info, data);
        return group;
    }

    /**
     * Reports showing, hands out the group as keyboard info, and answers false, 0 or null to
     * everything else. A method returning another primitive, such as long or float, would fail
     * when null is unboxed.
     */
    private static GestureHost expressionHost(final ExpressionGroup group) {
        return (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("isShowing")) return true;
                    if (name.equals("getKeyboardInfo")) return group;
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
    }

    @Test
    public void theRowsOfAPageStayInsideTheTopAndBottomPadding() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        TextStyleData text = new TextStyleData();
        text.setStateIds(new int[]{1});
        CandidateLayout template = new CandidateLayout();
        template.addItem(text);
        AreaData area = new AreaData();
        // The cast below needs the panel to build a GridArea for this area index.
        area.setIndex(32);
        area.setContent(template);
        LayoutParams grid = area.getLayoutParams();
        grid.setWidthSpec("200");
        grid.setHeightSpec("100");
        grid.setPaddingValues(new String[]{"0", "10", "0", "10"});
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(200);
        size.setHeight(100);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(new ArrayList(Arrays.asList(area)));
        // The layout resolves the width, height and padding specs before the panel loads the
        // keyboard.
        keyboard.layout(true, null, 1f, 1f);

        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), expressionHost(expressions()),
                new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);
        GridArea expressionGrid = (GridArea) panel.areas.get(0);

        // The rows share the height left between the top and the bottom padding.
        Rect padding = expressionGrid.areaData.getLayoutParams().getPadding();
        // With 10 at the top and 10 at the bottom, each of the 2 rows is (100 - 20) / 2 = 40 high.
        float rowHeight = (100f - padding.top - padding.bottom) / 2;
        // Item 0 lies in the first row and item 3 in the last row of the 2 by 2 page.
        RectF first = ((TouchStateController) expressionGrid.items.get(0)).getBounds();
        RectF last = ((TouchStateController) expressionGrid.items.get(3)).getBounds();
        // A delta of 0 means the bounds must match exactly.
        assertEquals(padding.top, first.top, 0f);
        assertEquals(padding.top + rowHeight, first.bottom, 0f);
        assertEquals(100f - padding.bottom, last.bottom, 0f);
    }
}
