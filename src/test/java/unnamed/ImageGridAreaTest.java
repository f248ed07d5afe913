package unnamed;

import static org.junit.Assert.assertSame;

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
public class ImageGridAreaTest {
    /** An expression panel host that shows six expression packages, the same list on each read. */
    private GestureHost expressionHost() {
        // The same list instance is returned on every getKeys call, so a refresh sees an unchanged
        // list.
        final List packages = new ArrayList();
        for (int i = 0; i < 6; i++) {
            ExpressionItem2 item = new ExpressionItem2();
            item.index = i;
            item.resId = "pack" + i;
            // Preview paths point at files that do not exist.
            item.preview = "/none/pack" + i + ".png";
            packages.add(item);
        }
        // Unhandled methods answer false, 0, (byte) 0 or null. A method returning another
        // primitive type would fail when null is unboxed.
        return (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("isShowing")) return true;
                    if (name.equals("getKeys")) return packages;
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
    }

    @Test
    public void packagesAreKeptOnLaterUpdatesWhileTheListIsTheSame() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        TextStyleData image = new TextStyleData();
        image.setStateIds(new int[]{1});
        CandidateLayout template = new CandidateLayout();
        template.addItem(image);
        AreaData area = new AreaData();
        // The cast below needs the panel to build an ImageGridArea for this area index.
        area.setIndex(30);
        area.setContent(template);
        LayoutParams grid = new LayoutParams();
        grid.setAlignment(4);
        grid.setGravity(1);
        area.setLayoutParams(grid);
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(100);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(new ArrayList(Arrays.asList(area)));
        keyboard.layout(true, null, 1f, 1f);

        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), expressionHost(),
                new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);
        ImageGridArea images = (ImageGridArea) panel.areas.get(0);
        // The first key is kept to compare identity, not equality, after the refresh.
        Object firstKey = images.items.get(0);

        // a later refresh of the keyboard keeps the packages and their keys
        panel.updateAreas(0);
        // Keys rebuilt from the same list would make this identity check fail.
        assertSame(firstKey, images.items.get(0));
    }
}
