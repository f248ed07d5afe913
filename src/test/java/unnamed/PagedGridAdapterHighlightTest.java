package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagedGridAdapterHighlightTest {

    /**
     * A layout item whose layoutInfo holds the given Input_Method state.
     */
    private static KeyboardThemeItem layout(byte method) {
        KeyboardThemeItem item = new KeyboardThemeItem(new CandidateLayout());
        item.layoutInfo = new ModeStateImpl();
        item.layoutInfo.setState(method, InputModeType.Input_Method);
        return item;
    }

    @Test
    public void theCurrentLayoutIsHighlightedOnTheSecondPage() {
        final ModeState current = new ModeStateImpl();
        current.setState((byte) 2, InputModeType.Input_Method);
        // The host answers getMenuItem with the current state, method 2, and returns null for
        // everything else.
        GestureHost host = (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> method.getName().equals("getMenuItem") ? current : null);
        // Portrait pages hold 6 layouts: the 7th, the current one, opens page 2.
        ArrayList layouts = new ArrayList();
        for (int i = 0; i < 6; i++) {
            layouts.add(layout((byte) 1));
        }
        layouts.add(layout((byte) 2));
        PagedGridAdapter secondPage = new PagedGridAdapter(RuntimeEnvironment.getApplication());
        secondPage.setLayout(host);
        // Page 1 starts at list index 6, so it holds only the seventh layout.
        secondPage.setData(layouts, 80, 60, 1);
        PagedGridAdapter firstPage = new PagedGridAdapter(RuntimeEnvironment.getApplication());
        firstPage.setLayout(host);
        firstPage.setData(layouts, 80, 60, 0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Row 0 of page 1 is the method 2 layout, the current one, so it gets a background.
        View shown = secondPage.getView(0, null, parent);
        assertNotNull(shown.findViewById(ViewIds.item_layout).getBackground());
        // Row 0 of page 0 has method 1, which does not match, so it has no background.
        View other = firstPage.getView(0, null, parent);
        assertNull(other.findViewById(ViewIds.item_layout).getBackground());
    }
}
