/*
 * Data observer that, on each update, tells the ViewPager's current adapter that its data set
 * changed, so the pager refreshes its pages. The byte constructor just forwards.
 */
package unnamed;

import android.support.v4.view.ViewPager;

// 数据变化时通知 ViewPager
public final class PagerTickListener implements DataObserver {
    private PagerTickListener(ViewPager viewpager) {
        pager = viewpager;
    }

    public PagerTickListener(ViewPager viewpager, byte b) {
        this(viewpager);
    }

    @Override
    public final void onUpdate() {
        pager.getAdapter().notifyDataSetChanged();
    }

    final ViewPager pager;
}
