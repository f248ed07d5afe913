/*
 * Builds fixed-size grid menu cells from a layout and leaves it to subclasses to map an adapter
 * position to an item index. getView creates the cell's views and layout params once per recycled
 * view, then resizes them on every call from itemWidth and itemHeight. It also attaches a touch
 * listener that reports the mapped index.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

// 网格菜单适配器
public abstract class GridMenuAdapter extends BaseListAdapter {
    protected int itemWidth;
    protected int itemHeight;
    protected int itemSpacing;
    protected ItemViewHolder holder;

    public GridMenuAdapter(Context context) {
        super(context);
    }

    public static int getItemArea() {
        return MenuManager.getMaxCount() * MenuManager.getLayoutType();
    }

    public abstract int getItemIndex(int index);

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh view gets a holder with its own params objects, stored as the view's tag, so a
        // recycled view reuses them instead of allocating new ones.
        if (view == null) {
            view = inflater.inflate(LayoutIds.grid_menu_item, null);
            holder = new ItemViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(ViewIds.item_layout);
            holder.itemParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
            holder.itemLayout.setLayoutParams(holder.itemParams);
            holder.contentLayout = (RelativeLayout) view.findViewById(ViewIds.content_layout);
            // -2 is WRAP_CONTENT. Rule 13 with -1 is CENTER_IN_PARENT set to true, which centres
            // the icon in the content box.
            holder.contentParams = new LinearLayout.LayoutParams(-2, -2);
            holder.contentLayout.setLayoutParams(holder.contentParams);
            holder.iconView = (ImageView) view.findViewById(ViewIds.icon);
            holder.iconParams = new RelativeLayout.LayoutParams(-2, -2);
            holder.iconParams.addRule(13, -1);
            holder.iconView.setLayoutParams(holder.iconParams);
            holder.badgeView = (ImageView) view.findViewById(ViewIds.badge);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Sizes are reapplied on every call because itemWidth and itemHeight may have changed
        // since the view was first built.
        holder.itemParams.width = itemWidth;
        holder.itemParams.height = itemHeight;
        holder.itemLayout.setLayoutParams(holder.itemParams);
        i = getItemIndex(i);
        // The content box is a square with sides of itemHeight, so a 120 x 96 cell gets a 96 x 96
        // box.
        int j = itemHeight;
        holder.contentParams.width = j;
        holder.contentParams.height = j;
        holder.contentLayout.setLayoutParams(holder.contentParams);
        // The listener gets the mapped index, not the raw position. It is attached only when there
        // is no positionListener or when canSelect returns false.
        if (positionListener == null || !positionListener.canSelect()) {
            holder.itemLayout.setOnTouchListener(new GridItemTouchListener(this, i));
        }
        return view;
    }
}
