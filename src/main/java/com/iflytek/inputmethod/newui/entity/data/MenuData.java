/*
 * Base for menus: holds the menu kind, a layout config, a tag and a count, and copies itself
 * through Object.clone. The copy gets its own config from LayoutParams.copy, while other fields
 * are shared as in a shallow clone. New menus start as GRID with a fresh LayoutParams.
 */
package com.iflytek.inputmethod.newui.entity.data;

import unnamed.LayoutParams;
import unnamed.MenuTypeProvider;

public abstract class MenuData implements MenuTypeProvider, Cloneable {

    protected MenuType menuType;
    private LayoutParams config;
    private String tag;
    protected int count;

    public MenuData() {
        this.menuType = MenuType.GRID;
        this.config = new LayoutParams();
    }

    /**
     * Codes 0 to 5 follow the MenuType order; any other code gives TEXT, the same as fromCode.
     */
    public final void setMenuType(final int type) {
        switch (type) {
            default: {
                this.menuType = MenuType.TEXT;
                break;
            }
            case 0: {
                this.menuType = MenuType.GRID;
                break;
            }
            case 1: {
                this.menuType = MenuType.LIST;
                break;
            }
            case 2: {
                this.menuType = MenuType.WEB;
                break;
            }
            case 3: {
                this.menuType = MenuType.TEXT;
                break;
            }
            case 4: {
                this.menuType = MenuType.KEYBOARD;
                break;
            }
            case 5: {
                this.menuType = MenuType.LAYOUT;
                break;
            }
        }
    }

    public final void setConfig(final LayoutParams config) {
        this.config = config;
    }

    @Override
    public final MenuType getMenuType() {
        return this.menuType;
    }

    /**
     * The interface's label is stored in the tag field.
     */
    @Override
    public final void setLabel(final String tag) {
        this.tag = tag;
    }

    public final LayoutParams getConfig() {
        return this.config;
    }

    /**
     * ListMenuData overrides this to return its item count.
     */
    public int getCount() {
        return this.count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public MenuData copy() {
        try {
            // Object.clone copies every field by reference, so only the config is copied
            // separately below.
            final MenuData menuData = (MenuData)super.clone();
            if (this.menuType != null) {
                menuData.menuType = this.menuType;
            }
            if (this.config != null) {
                menuData.config = this.config.copy();
            }
            return menuData;
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Kind of menu, from the type codes 0 to 5.
     */
    public enum MenuType {
        GRID,
        LIST,
        WEB,
        TEXT,
        KEYBOARD,
        LAYOUT;

        /**
         * The code is the ordinal; unknown codes give TEXT, as in setMenuType.
         */
        public static MenuType fromCode(final int code) {
            // For example, code 4 gives KEYBOARD, while -1 or 6 give TEXT.
            final MenuType[] types = values();
            return code >= 0 && code < types.length ? types[code] : TEXT;
        }
    }
}
