package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.ArrayList;

/**
 * A MenuData subclass with a grid type and its own item list.
 */
public final class GridMenuData extends MenuData {
    public GridMenuData() {
        this.menuType = MenuType.GRID;
    }

    /**
     * Get the list of menu items
     *
     * @return ArrayList of items
     */
    public final ArrayList getItems() {
        return this.items;
    }

    @Override
    public final MenuData copy() {
        // The copy shares the items list with the original.
        GridMenuData clone = (GridMenuData) super.copy();
        if (clone != null) {
            return clone;
        }
        return null;
    }

    /**
     * Set the list of menu items
     *
     * @param items ArrayList of items
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    private ArrayList items;

    @Override
    public final Object clone() {
        return copy();
    }
}
