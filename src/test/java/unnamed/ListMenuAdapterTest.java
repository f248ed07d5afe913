package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListMenuAdapterTest {

    @Test
    public void inflatesMenuRowsWithDividerOnAllButLast() {
        Context context = RuntimeEnvironment.getApplication();
        ListMenuData menu = new ListMenuData();
        for (String prompt : new String[] {"first", "last"}) {
            ListMenuData$SubItem item = new ListMenuData$SubItem();
            item.setPrompt(prompt);
            menu.addItem(item);
        }
        // The adapter has two rows, one for each item in the order added.
        ListMenuAdapter adapter = new ListMenuAdapter(context, menu);
        FrameLayout parent = new FrameLayout(context);

        // Passing null as the convert view makes each call build a fresh row.
        View first = adapter.getView(0, null, parent);
        View last = adapter.getView(1, null, parent);

        assertEquals("first", ((TextView) first.findViewById(ViewIds.ITEM_TITLE)).getText().toString());
        // The divider is the background of the ITEM_ICON view. It is set on every row but the
        // last, so with two items only row 0 has one.
        assertNotNull(first.findViewById(ViewIds.ITEM_ICON).getBackground());
        assertNull(last.findViewById(ViewIds.ITEM_ICON).getBackground());
    }
}
