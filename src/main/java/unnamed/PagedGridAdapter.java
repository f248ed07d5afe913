/*
 * Supplies one page of the settings grid of KeyboardThemeItem buttons. setData stores the list,
 * the maximum icon size and the page number (kept in itemSpacing), and getCount sizes the current
 * page. getItemIndex maps an on-page position to a list index, highlights the button whose layout
 * state fits the current one, and sizes its icon. Page size is MenuManager.getRowCount() times
 * getLayoutType(). setLayout must be called before getItemIndex, which reads the layout.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚动网格菜单类。
 * <p>
 * 填充设置中的按钮。
 *
 */
public final class PagedGridAdapter extends GridMenuAdapter {

    //数据源
    private ArrayList items;
    /**
     * Source of the current layout state for the highlight; it is null until setLayout is called.
     */
    private GestureHost layout;

    /**
     * 构造函数。
     *
     * @param ctx 上下文。
     */
    public PagedGridAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * 填充此菜单所需要的数据。
     *
     * @param data 按钮数据。
     * @param w    按钮宽度。
     * @param h    按钮高度。
     * @param s    页索引。
     */
    public final void setData(ArrayList data, int w, int h, int s) {
        items = data;
        itemWidth = w;
        itemHeight = h;
        itemSpacing = s;
        notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        int count;
        if (items != null) {
            // Paging works as in the fixed grid, and only the last page can be short. With 3 × 2 =
            // 6 per page and 14 items, page 2 has fromIndex 12 and holds 2 items, and page 3 holds
            // 0.
            count = MenuManager.getRowCount() * MenuManager.getLayoutType();
            int endIndex = (itemSpacing + 1) * count;
            int nums = items.size();
            if (nums <= endIndex) {
                int fromIndex = itemSpacing * count;
                // When the page start is at or past the end of the data, the count is zero.
                count = nums > fromIndex ? nums - fromIndex : 0;
            }
        } else {
            count = 0;
        }

        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getColumnCount() {
        return MenuManager.getRowCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getItemIndex(int position) {
        // The highlight is decided for the item at the page offset, the one drawn below.
        ModeState cur = ((KeyboardThemeItem) items.get(position + getPageSize() * itemSpacing)).layoutInfo;
        ModeState info = layout.getMenuItem();
        // A button is highlighted when its layout state is a subset of the current one; a button
        // without layout state never is.
        boolean ba = (cur != null && cur.isSubsetOf(info));
        if (ba) {
            Drawable normal = context.getResources().getDrawable(
                    DrawableIds.HIGHLIGHT_BG);
            holder.itemLayout.setBackgroundDrawable(normal);
        } else {
            holder.itemLayout.setBackgroundDrawable(null);
        }
        position += (MenuManager.getRowCount() * MenuManager.getLayoutType())
                * itemSpacing;
        KeyboardThemeItem item = (KeyboardThemeItem) items.get(position);
        Drawable d = item.getDrawable();
        if (d != null) {
            int w = item.getWidth();
            int h = item.getHeight();
            // The item size is first capped at the cell size, then falls back to the intrinsic
            // size if not positive, then loses the margin on each side. Example: 120×100 in a
            // 100×90 cell with margin 5 becomes 100×90, then a 90×80 icon.
            if (h > itemHeight) {
                h = itemHeight;
            }
            if (w > itemWidth) {
                w = itemWidth;
            }
            if (w <= 0) {
                w = d.getIntrinsicWidth();
            }
            if (h <= 0) {
                h = d.getIntrinsicHeight();
            }
            Resources res = context.getResources();
            int space = (int) res.getDimension(DimenRes.ITEM_MARGIN);
            holder.iconParams.width = w - space - space;
            holder.iconParams.height = h - space - space;
            holder.iconView.setLayoutParams(holder.iconParams);
            holder.iconView.setImageDrawable(d);
        }
        boolean isVisable = item.isVisible();
        if (isVisable) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // Returns the absolute index, page start included.
        return position;
    }

    /**
     * 获取每一页的按钮个数。
     *
     * @return 每一页的按钮个数。
     */
    public static int getPageSize() {
        // This is the same product getCount and the offset in getItemIndex use, so the highlight
        // lookup and the drawn item share one index.
        return MenuManager.getRowCount() * MenuManager.getLayoutType();
    }

    /**
     * 设置布局。
     * <p>
     * 主要用于判断当前主题所符合的位置，从而进行高亮显示。
     *
     * @param layout 当前的布局。
     */
    public final void setLayout(GestureHost layout) {
        this.layout = layout;
    }

}
