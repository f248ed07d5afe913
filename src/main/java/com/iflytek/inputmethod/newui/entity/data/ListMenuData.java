/*
 * A menu of type LIST that keeps its entries in a list created on first use and owns a StyleData.
 */
package com.iflytek.inputmethod.newui.entity.data;

import java.util.ArrayList;

public final class ListMenuData extends MenuData {

    private ArrayList items;
    private StyleData style;

    public ListMenuData() {
        this.menuType = MenuType.LIST;
        this.style = new StyleData();
    }

    /**
     * Counts the list rather than MenuData's count field, so setCount has no effect on this type.
     */
    @Override
    public final int getCount() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items.size();
    }

    public final ArrayList getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    /**
     * Stores the given list itself. Null is allowed, and the next getter or addItem then creates
     * an empty list.
     */
    public final void setItems(final ArrayList items) {
        this.items = items;
    }

    public final void addItem(final ListMenuData$SubItem subItem) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(subItem);
    }

    /**
     * Empties the existing list in place and keeps the same list object.
     */
    public final void clearItems() {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
    }

    @Override
    public final MenuData copy() {
        final ListMenuData data = (ListMenuData) super.copy();
        if (data == null) {
            return null;
        }
        if (this.style != null) {
            data.style = this.style.copy();
        }
        if (this.items != null) {
            // The copy gets its own list, but the sub items in it are the same objects as in this
            // menu.
            data.items = new ArrayList(this.items);
        }
        return data;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }


    /**
     * Kind of entry a list menu item stands for.
     */
    public enum ListMenuDataType {
        NOTIFY,
        IMAGE_NOTIFY,
        UPDATE,
        PLUGIN_UPDATE,
        HOTWORD,
        SKIN,
        OFFLINE_SPEECH
    }
}
