package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PagedGridAdapterTest {

    @Test
    public void eachPageShowsItsSliceOfTheLayouts() {
        ArrayList layouts = new ArrayList();
        // There are 13 layouts, numbered 0 to 12.
        for (int i = 0; i < 13; i++) {
            layouts.add(Integer.valueOf(i));
        }
        PagedGridAdapter adapter = new PagedGridAdapter(RuntimeEnvironment.getApplication());
        // Portrait: 3 columns by 2 rows, 6 layouts a page.
        assertEquals(6, PagedGridAdapter.getPageSize());
        // Pages count from 0. Page 1 holds layouts 6-11, six in all.
        adapter.setData(layouts, 80, 60, 1);
        assertEquals(6, adapter.getCount());
        // Page 2 holds only layout 12.
        adapter.setData(layouts, 80, 60, 2);
        assertEquals(1, adapter.getCount());
        assertEquals(3, adapter.getColumnCount());
    }
}
