package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditMenuPopupTest {
    private final List<Integer> picked = new ArrayList<Integer>();

    /**
     * Answers every SizeProvider call by method name: min width 480, min height 400, anything else
     * 40. A method whose return type cannot take a boxed Integer would fail when called.
     */
    private static SizeProvider inputArea() {
        return (SizeProvider) Proxy.newProxyInstance(SizeProvider.class.getClassLoader(), new Class[]{SizeProvider.class},
                (proxy, method, args) -> method.getName().equals("getMinWidth") ? 480 : method.getName().equals("getMinHeight") ? 400 : 40);
    }

    /**
     * Depth-first search that returns the first GridView under view, or null when there is none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void editMenuShowsItsItemsAndReportsTheTappedOne() {
        Context context = RuntimeEnvironment.getApplication();
        GridMenuData menu = new GridMenuData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(200);
        menu.setConfig(size);
        ArrayList items = new ArrayList();
        for (String code : new String[]{"F7", "M18", "F71"}) {
            MenuItemBase item = new MenuItemBase(menu);
            item.setKeyCode(code);
            items.add(item);
        }
        menu.setItems(items);
        menu.setCount(items.size());

        EditMenuPopup popup = new EditMenuPopup(context, inputArea());
        popup.setData(menu);
        // canSelect answers false, yet the tap must still reach onPositionSelected, as the
        // assertion below requires.
        popup.setData(new PositionListener() {
            @Override
            public void onPositionSelected(int index) {
                picked.add(index);
            }

            @Override
            public boolean canSelect() {
                return false;
            }
        });

        GridView grid = findGrid(popup.getWindow().getContentView());
        // All three fit in one row.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the third item, the one set from "F7"-"M18"-"F71" order as "F71".
        View cell = grid.getAdapter().getView(2, null, grid);
        View itemLayout = cell.findViewById(ViewIds.item_layout);
        // Down, then up at the same point 10 ms later, make a tap inside the item layout.
        itemLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        itemLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(2, picked.get(0).intValue());
        // The key code set from the text "F71" reads back as the number asserted here.
        assertEquals(-1071, ((MenuItemBase) items.get(2)).getKeyCode());
    }
}
