/*
 * Serves a list of ready-made views as ViewPager pages, using each view as its own page key.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter {
    /**
     * Shared with the caller; after changing it, notifyDataSetChanged makes the pager ask
     * getItemPosition again.
     */
    private ArrayList views;

    /**
     * 创建适配器
     *
     * @param pages 所有页面列表
     */
    public ViewListPagerAdapter(ArrayList pages) {
        views = pages;
    }

    @Override
    public final int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returns POSITION_NONE for a view no longer in the list, which lets the pager drop that page.
        int index = views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
