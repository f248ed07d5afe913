/*
 * Top-level keyboard description in the layout tree: the keyboard kind, its layout direction,
 * style, paint style and child items. getOffsetX produces the copy returned by clone and copyItem,
 * copying layout params, paint style and each child through that child's own copyItem.
 * collectAreaChildren walks the children, descending into AreaContainer wrappers, and concatenates
 * each AreaData's flattenChildren result into one list of leaf items.
 */
package com.iflytek.inputmethod.newui.entity.data;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AreaContainer;
import unnamed.LayoutItem;
import unnamed.ModeState;
import unnamed.ModeStateCollection;

public final class KeyboardData extends LayoutItem {
    private ContainerType containerType = ContainerType.VIEWGROUP;
    private StyleData style;
    private KeyboardDataType keyboardType = KeyboardDataType.KEYBOARD;
    public ArrayList children;
    private ModeStateCollection paintStyle;
    private AreaData.LayoutType layoutType = AreaData.LayoutType.VERTICAL;
    public KeyboardData() {
        // The constructor sets a fixed position value for this kind of item.
        position = 50331648;
    }

    public KeyboardData getOffsetX() {
        // Returns null if the base copy fails. Unlike AreaData, layoutParams are copied here, and
        // style is not touched.
        KeyboardData keyboardData = (KeyboardData) super.copyItem();
        if (keyboardData != null) {
            if (this.layoutParams != null) {
                keyboardData.layoutParams = this.layoutParams.copy();
            }
            if (this.paintStyle != null) {
                keyboardData.paintStyle = this.paintStyle.copy();
            }
            if (this.children != null) {
                ArrayList childListNew = new ArrayList();
                ArrayList oldChildList = this.children;

                for (Iterator iterator = oldChildList.iterator(); iterator.hasNext(); ) {
                    LayoutItem childItem = (LayoutItem) iterator.next();
                    // Each child copies itself, so AreaData children go through their own
                    // getOffsetX.
                    LayoutItem childCopy = childItem.copyItem();
                    childListNew.add(childCopy);
                }
                keyboardData.children =childListNew;
            }
            return keyboardData;
        }
        else {
            return null;
        }
    }

    @Override
    public final ArrayList collectChildren(final ModeState matchState) {
        // Returns the live list, which may be null, not a copy as AreaData.collectChildren does.
        return this.children;
    }

    public final void setLayoutType(final int layoutTypeInt) {
        // Codes 0, 1 and 2 map to the three directions, and any other code gives VERTICAL.
        switch (layoutTypeInt) {
            case 0:
                this.layoutType = AreaData.LayoutType.VERTICAL;
                return;
            case 1:
                this.layoutType = AreaData.LayoutType.HORIZONTAL;
                return;
            case 2:
                this.layoutType = AreaData.LayoutType.ABSOLUTE;
                return;
            default:
                this.layoutType = AreaData.LayoutType.VERTICAL;
                return;
        }
    }

    public final void setStyle(final StyleData style) {
        this.style = style;
    }

    public final void setChildren(final ArrayList children) {
        this.children = children;
    }

    public final void setPaintStyle(final ModeStateCollection paintStyle) {
        this.paintStyle = paintStyle;
    }

    @Override
    public final void setShown(final boolean ignoreRtl) {
        // Only the style is loaded and scaled; the children are not visited here.
        if (style != null) {
            style.loadAndScale(ignoreRtl);
        }
    }

    public final StyleData getOffsetY() {
        return this.style;
    }

    public final void setKeyboardType(final int keyboardTypeInt) {
        // Codes 0 to 3 pick the kind, and any other code gives KEYBOARD.
        switch (keyboardTypeInt) {
            case 0:
                this.keyboardType = KeyboardDataType.KEYBOARD;
                return;
            case 1:
                this.keyboardType = KeyboardDataType.CAND;
                return;
            case 2:
                this.keyboardType = KeyboardDataType.SPEECH;
                return;
            case 3:
               this.keyboardType = KeyboardDataType.MENU;
                return;
            default:
                this.keyboardType = KeyboardDataType.KEYBOARD;

        }
    }

    public final ArrayList collectAreaChildren() {
        ArrayList childList = null;
        // Returns null rather than an empty list when there are no children.
        if (this.children != null && !this.children.isEmpty()) {
            childList = new ArrayList();
            Iterator iterator = this.children.iterator();
            Object itemChild;
            while (iterator.hasNext()) {
                itemChild = iterator.next();
                if (itemChild instanceof AreaContainer) {
                    // Inside a container every child must be AreaData. E.g. children
                    // [container{A,B}, C] give A's, then B's, then C's flattened items, and a null
                    // result from flattenChildren is skipped.
                    for (Iterator i = ((AreaContainer) itemChild).children.iterator(); i.hasNext(); ) {
                        AreaData areaDataChild = (AreaData) i.next();
                        ArrayList generations = areaDataChild.flattenChildren();
                        if (generations != null) {
                            childList.addAll(generations);
                        }
                    }
                } else {
                    // A child outside a container is cast to AreaData directly, so any other type
                    // throws ClassCastException.
                    ArrayList generations = ((AreaData) itemChild).flattenChildren();
                    if (generations != null) {
                        childList.addAll(generations);
                    }
                }
            }
        }
        return childList;
    }

    @Override
    public final Object clone() {
        return getOffsetX();
    }

    public final ArrayList getChildren() {
        return this.children;
    }

    @Override
    public final AreaData.LayoutType getLayoutType() {
        return this.layoutType;
    }

    @Override
    public final ModeStateCollection getRenderer() {
        return this.paintStyle;
    }

    @Override
    protected final boolean isFloating() {
        // Always reports true.
        return true;
    }

    @Override
    public final LayoutItem copyItem() {
        return getOffsetX();
    }


    /**
     * How the keyboard's areas are held.
     */
    public enum ContainerType {
        VIEWGROUP
    }

    /**
     * What a keyboard shows, from the type codes 0 to 3.
     */
    public enum KeyboardDataType {
        KEYBOARD,
        CAND,
        SPEECH,
        MENU
    }
}
