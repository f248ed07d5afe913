/*
 * Layout node that pairs a list of LayoutItem children with a StyleData and a layout direction,
 * defaulting to VERTICAL. collectChildren returns the children list for any input mode. setShown
 * loads or scales the style, and copyArea, copyItem and clone all produce a deep copy that
 * includes layout params and every non-null child. It reports no renderer and never floats, so a
 * parent container lays it out in a batch of its own.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 区域容器 包含容器与显示方式
 * 
 * 
 */
public final class StyledArea extends LayoutItem {

    /**
     * 样式
     */
    private StyleData style;

    /**
     * 子项
     */
    public ArrayList children;

    /**
     * 布局
     */
    AreaData.LayoutType layout = AreaData.LayoutType.VERTICAL;

    /**
     * @return 子项列表
     */
    public ArrayList getChildren() {
        // Returns the live list, which may be null.
        return children;
    }

    /**
     * @param layoutStyle 0为纵向布局 1为水平 2为绝对
     */
    public void setLayout(int layoutStyle) {
        // The default label sits above case 0, so any other code, for example 7 or -1, also
        // selects VERTICAL.
        switch (layoutStyle) {
            default:
            case 0:
                this.layout = AreaData.LayoutType.VERTICAL;
                break;
            case 1:
                this.layout = AreaData.LayoutType.HORIZONTAL;
                break;
            case 2:
                this.layout = AreaData.LayoutType.ABSOLUTE;
                break;
        }
    }

    /**
     * @param style 该区域的样式，包括边框、背景、内间距等
     */
    public void setStyle(StyleData style) {
        this.style = style;
    }

    /**
     * @param child 该区域的子项
     */
    public void addChild(LayoutItem child) {
        // Null children are skipped, and the list is created lazily.
        if (child != null) {
            if (children == null) {
                children = new ArrayList();
            }

            children.add(child);
        }
    }

    public void setChildren(ArrayList children) {
        // Stores the reference without copying it, and null is accepted.
        this.children = children;
    }

    @Override
    public ArrayList collectChildren(final ModeState inputMode) {
        // Ignores the mode and returns the live list, which may be null.
        return children;
    }

    @Override
    public void setShown(boolean shown) {
        // Without a style the call has no effect.
        if (style != null) {
            style.loadAndScale(shown);
        }
    }

    /**
     * @return 深度拷贝
     */
    @SuppressWarnings("unchecked")
    public StyledArea copyArea() {
        // Uses the LayoutItem copy directly. Calling this class's copyItem here would loop,
        // because it delegates back to copyArea.
        StyledArea copy = (StyledArea) super.copyItem();
        if (copy != null) {
            if (layoutParams != null) {
                // Layout params are copied so that resizing the copy leaves the original's params
                // untouched.
                copy.layoutParams = layoutParams.copy();
            }
            // For a null or empty list, the copy keeps whatever children super.copyItem gave it.
            if (this.children != null && !children.isEmpty()) {
                ArrayList childrenCopy = new ArrayList();
                for (Iterator it = children.iterator(); it.hasNext();) {
                    LayoutItem each = (LayoutItem) it.next();
                    if (each != null) {
                        // Null entries are dropped from the copy. A StyledArea child is copied
                        // again through copyArea, so the copy is deep all the way down.
                        childrenCopy.add(each.copyItem());
                    }
                }
                copy.children = childrenCopy;
            }
        }

        return copy;
    }

    @Override
    public Object clone() {
        return copyArea();
    }

    @Override
    public AreaData.LayoutType getLayoutType() {
        return layout;
    }

    @Override
    public ModeStateCollection getRenderer() {
        return null;
    }

    @Override
    protected boolean isFloating() {
        return false;
    }

    @Override
    public LayoutItem copyItem() {
        return copyArea();
    }
}
