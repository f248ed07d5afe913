package com.iflytek.inputmethod.newui.entity.data;

import unnamed.DimensData;
import unnamed.MenuTypeProvider;

/**
 * Base menu model; setLabel stores into the tag field.
 */
public abstract class MenuData implements MenuTypeProvider, Cloneable {

    protected MenuData$MenuType menuType;
    private DimensData config;
    private String tag;
    protected int count;

    public MenuData() {
        this.menuType = MenuData$MenuType.GRID;
        this.config = new DimensData();
    }

    /**
     * Unknown codes fall back to TEXT, while the constructor default is GRID.
     */
    public final void setMenuType(final int type) {
        switch (type) {
            default: {
                this.menuType = MenuData$MenuType.TEXT;
                break;
            }
            case 0: {
                this.menuType = MenuData$MenuType.GRID;
                break;
            }
            case 1: {
                this.menuType = MenuData$MenuType.LIST;
                break;
            }
            case 2: {
                this.menuType = MenuData$MenuType.WEB;
                break;
            }
            case 3: {
                this.menuType = MenuData$MenuType.TEXT;
                break;
            }
            case 4: {
                this.menuType = MenuData$MenuType.KEYBOARD;
                break;
            }
            case 5: {
                this.menuType = MenuData$MenuType.LAYOUT;
                break;
            }
        }
    }

    public final void setConfig(final DimensData config) {
        this.config = config;
    }

    @Override
    public final MenuData$MenuType getMenuType() {
        return this.menuType;
    }

    @Override
    public final void setLabel(final String tag) {
        this.tag = tag;
    }

    public final DimensData getConfig() {
        return this.config;
    }

    public int getCount() {
        return this.count;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    /**
     * Shallow clone with its own copy of the config. Subclasses then copy their own fields.
     * Returns null if cloning is refused.
     */
    public MenuData copy() {
        try {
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
}
