/*
 * Adapts a list menu's sub-items to list rows. Each row gets its title text, font, colour and
 * background drawables, plus click and touch listeners. A click on a row's expand area reaches the
 * listener set through setPanel by way of SubItemClickListener, which reads that listener at click
 * time.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.ArrayList;

/**
 * 列表浮窗数据列表适配器
 */
public final class ListMenuAdapter extends BaseListAdapter {
    private ArrayList subItems;
    SubItemClickListener2 itemClickListener;
    private MenuItemHolder holder;

    public ListMenuAdapter(Context context, MenuData menuData) {
        super(context);
        // The menu data must be a ListMenuData; its item list is kept and read directly by
        // getCount and getView.
        subItems = ((ListMenuData) menuData).getItems();
    }

    public final void setMenuData(MenuData data) {
        subItems = ((ListMenuData) data).getItems();
    }

    public final void setPanel(SubItemClickListener2 listener) {
        itemClickListener = listener;
    }

    @Override
    public final int getCount() {
        return subItems.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its child views are cached in a holder stored as the view
        // tag; a recycled row reuses that holder instead of repeating the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.LIST_MENU_ITEM, null);
            holder = new MenuItemHolder(this, (byte) 0);
            holder.layout = (LinearLayout) convertView.findViewById(ViewIds.ITEM_LAYOUT);
            holder.title = (TextView) convertView.findViewById(ViewIds.ITEM_TITLE);
            holder.icon = (ImageView) convertView.findViewById(ViewIds.ITEM_ICON);
            holder.arrow = (ImageView) convertView.findViewById(ViewIds.ITEM_ARROW);
            holder.expandLayout = (LinearLayout) convertView.findViewById(ViewIds.ITEM_EXPAND);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        ListMenuData$SubItem item = (ListMenuData$SubItem) subItems.get(position);
        holder.title.setText(item.getPrompt());
        holder.title.getPaint().setAntiAlias(true);
        // The typeface is read from the theme's font setting on every bind, so a font change
        // applies to rows as they are rebound.
        holder.title.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore.getValue("key_fonts_name")));
        holder.title.setTextColor(textColor);

        Drawable textBackground = context.getResources().getDrawable(DrawableIds.LIST_ITEM_BG);
        holder.arrow.setBackgroundDrawable(textBackground);

        holder.expandLayout.setOnClickListener(new SubItemClickListener(this, item));
        holder.layout.setOnTouchListener(new MenuItemTouchListener(this, position));

        // Every row but the last gets a divider background on its icon view. The last row's
        // background is cleared because a recycled view may still carry a divider.
        if (position < getCount() - 1) {
            Drawable divider = context.getResources().getDrawable(DrawableIds.LIST_DIVIDER);
            holder.icon.setBackgroundDrawable(divider);
        } else {
            holder.icon.setBackgroundDrawable(null);
        }

        return convertView;
    }
}
