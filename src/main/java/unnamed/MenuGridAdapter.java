/*
 * Adapts grid menu data to a grid whose column count is the menu manager's maximum. It shows at
 * most one full row, or as many full rows as the layout allows. setData must run before getCount,
 * because getCount reads the stored data and items.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.ArrayList;

/**
 * 宫格浮窗数据列表适配器
 */
public final class MenuGridAdapter extends GridMenuAdapter {
    private ArrayList items;
    private MenuData menuData;

    public MenuGridAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getColumnCount() {
        return MenuManager.getMaxCount();
    }

    public static int visibleCount(MenuData data) {
        int max = MenuManager.getMaxCount();
        int size = data.getCount();
        return size >= max ? max : size;
    }

    public static int rowCount(MenuData data) {
        int rows = MenuManager.getLayoutType();
        if (data.getCount() <= MenuGridAdapter.visibleCount(data)) {
            rows = 1;
        }
        return rows;
    }

    @Override
    public final int getItemIndex(int index) {
        MenuItemBase item = (MenuItemBase) items.get(index);
        Drawable background = item.getDrawable();
        holder.iconView.setImageDrawable(background);
        return index;
    }

    public final void setData(GridMenuData data, int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.menuData = data;
        this.items = data.getItems();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // With a maximum of 4, a row layout of 2 and 10 items, this is min(4 * 2, 10) = 8. With 3
        // items, rowCount is 1 and the result is 3.
        return Math.min(MenuGridAdapter.visibleCount(menuData) * MenuGridAdapter.rowCount(menuData), items.size());
    }
}
