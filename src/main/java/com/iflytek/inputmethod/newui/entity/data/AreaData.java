/*
 * Describes one area of a keyboard layout: its own and its children's layout direction, its normal
 * and pressed styles, its animation, optional content and a child list. When a normal style
 * exists, layout sizes the area from it wherever its size is not otherwise given.
 * layoutWithChildren sizes the single content to the area's inner box when the base class did not
 * handle the children. getOffsetX builds the copy that clone and copyItem return, and
 * flattenChildren gathers leaf items from up to two levels below each child.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AreaContainer;
import unnamed.CandidateLayout;
import unnamed.LayoutItem;
import unnamed.LayoutParams;
import unnamed.ModeState;
import unnamed.ModeStateCollection;
import unnamed.StyledArea;

public class AreaData extends LayoutItem {
    /**
     * Both directions default to VERTICAL until a code is set.
     */
    private LayoutType layoutType = LayoutType.VERTICAL;
    private LayoutType childLayoutType = LayoutType.VERTICAL;
    private ArrayList extraItems;
    private int index;
    public CandidateLayout content;
    private AnimationData animation;
    private ModeStateCollection paintStyle;
    private LayoutParams measureInfo;
    private StyleData pressedStyle;
    private StyleData normalStyle;
    public ArrayList children;


    public AreaData() {
        // The constructor sets a fixed position value for this kind of item.
        position = 83886080;
    }


    /**
     * Starts from the base copy and returns null if that fails. content, measureInfo, paintStyle
     * and each child are deep-copied, while animation is reassigned to the same instance. Fields
     * not named here keep what super.copyItem returned.
     */
    public AreaData getOffsetX() {
        AreaData obj = (AreaData) super.copyItem();
        if (obj != null) {
            if (this.layoutType != null) {
                obj.layoutType = this.layoutType;
            }
            if (this.content != null) {
                obj.content = content.deepCopy();
            }
            if (this.measureInfo != null) {
                obj.measureInfo = measureInfo.copy();
            }
            if (this.childLayoutType != null) {
                obj.childLayoutType = this.childLayoutType;
            }
            if (this.paintStyle != null) {
                obj.paintStyle = paintStyle.copy();
            }
            if (this.animation != null) {
                obj.animation = this.animation;
            }
            if (this.children != null) {
                ArrayList newChilren = new ArrayList();
                ArrayList rawchildren = this.children;
                for (Iterator i = rawchildren.iterator(); i.hasNext(); ) {
                    StyledArea area = (StyledArea) i.next();
                    // Each child must be a StyledArea; any other element type throws
                    // ClassCastException.
                    newChilren.add(area.copyArea());
                }
                obj.children = newChilren;
            }
            return obj;
        } else {
            return null;
        }
    }


    @Override
    public final ArrayList collectChildren(final ModeState stat) {
        // Returns a new list on each call, empty when there are no children, so callers can change
        // it without touching children; the mode state is not used.
        ArrayList sourceChildren = new ArrayList();
        if (children != null) {
            sourceChildren.addAll(children);
        }
        return sourceChildren;
    }

    public final void setLayoutType(final int type) {
        // Codes 0, 1 and 2 map to the three directions, and any other code falls back to VERTICAL.
        switch (type) {
            case 0:
                this.layoutType = LayoutType.VERTICAL;
                return;
            case 1:
                this.layoutType = LayoutType.HORIZONTAL;
                return;
            case 2:
                this.layoutType = LayoutType.ABSOLUTE;
                return;
            default:
                this.layoutType = LayoutType.VERTICAL;
                return;
        }
    }

    public final void setAnimation(AnimationData ani) {
        this.animation = ani;
    }

    public final void setPressedStyle(StyleData pressedStyle) {
        this.pressedStyle = pressedStyle;
    }

    public final void setMeasureInfo(LayoutParams info) {
        this.measureInfo = info;
    }

    public final void setContent(CandidateLayout content) {
        this.content = content;
    }

    public final void setChildren(ArrayList children) {
        this.children = children;
    }

    public final void setPaintStyle(ModeStateCollection paintStyle) {
        this.paintStyle = paintStyle;
    }


    @Override
    public void setShown(final boolean shown) {
        // Loads and scales whichever of the two styles are set.
        if (normalStyle != null) {
            normalStyle.loadAndScale(shown);
        }
        if (pressedStyle != null) {
            pressedStyle.loadAndScale(shown);
        }
    }


    @Override
    public void layout(final boolean re, final ModeState stat, final float scalX, final float scalY) {
        // Runs the base layout first; the rest acts only when a normal style exists.
        super.layout(re, stat, scalX, scalY);
        float width = 0.0F, height = 0.0F;
        LayoutParams wrapperInfo;
        StyleData styleData = normalStyle;
        if (styleData != null) {
            wrapperInfo = getLayoutParams();
            float originWidth = wrapperInfo.width;
            float originHeight = wrapperInfo.height;
            // measureInfo is created on first use, as in getMeasureInfo.
            if (measureInfo == null) {
                measureInfo = new LayoutParams();
            }
            LayoutParams info = measureInfo;
            // Margins are computed against the wrapper size before width and height are resolved.
            info.computeMarginScaled(originWidth, originHeight, scalX, scalY);
            // If no width resolves, a HORIZONTAL child layout takes the drawable's intrinsic width
            // (0 with no drawable), and other layouts take the full wrapper width. E.g. a 96 px
            // drawable gives 96, while VERTICAL gives originWidth.
            if (!info.resolveWidthScaled(originWidth, scalX)) {
                switch (childLayoutType) {
                    case HORIZONTAL:
                        Drawable drawable = styleData.getDrawable();
                        width = drawable != null ? drawable.getIntrinsicWidth() : 0.0F;
                        break;
                    default:
                        width = originWidth;
                        break;
                }
                info.width = width;
            }
            // Height mirrors width the other way round: HORIZONTAL keeps the wrapper height, and
            // other layouts use the intrinsic height, or 0 with no drawable. Padding is computed
            // only in this fallback branch.
            if (!info.resolveHeightScaled(originHeight, scalY)) {
                switch (childLayoutType) {
                    case HORIZONTAL:
                        height = originHeight;
                        break;
                    default:
                        Drawable drawable = styleData.getDrawable();
                        if (drawable != null) {
                            height = drawable.getIntrinsicHeight();
                        }
                        break;
                }
                info.height = height;
                info.computePaddingScaled(originWidth, originHeight, scalX, scalY);
            }
        }
    }

    public final AnimationData getOffsetY() {
        return animation;
    }


    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setNormalStyle(StyleData normalStyle) {
        this.normalStyle = normalStyle;
    }

    public final void setExtraItems(ArrayList items) {
        this.extraItems = items;
    }


    @Override
    protected final boolean layoutWithChildren(final boolean op, final ModeState stat, final float scalX, final float scalY) {
        // Lays out the content only when the base class returned false and content exists;
        // otherwise it returns false.
        if (!super.layoutWithChildren(op, stat, scalX, scalY) && this.content != null) {
            this.content.setShown(op);
            LayoutParams wrapperInfo = getLayoutParams();
            LayoutParams contentInfo = this.content.getLayoutParams();
            float sxr = wrapperInfo.width;
            float sxy = wrapperInfo.height;
            // The content's box is the wrapper size minus padding, e.g. 200x100 with 10 px on
            // every side gives 180x80.
            Rect padding = wrapperInfo.padding;
            if (padding != null) {
                sxr = sxr - padding.left - padding.right;
                sxy = sxy - padding.top - padding.bottom;
            }
            contentInfo.computeMarginScaled(sxr, sxy, scalX, scalY);
            // A width or height that does not resolve fills the whole inner box.
            if (!contentInfo.resolveWidthScaled(sxr, scalX)) {
                contentInfo.width = sxr;
            }
            if (!contentInfo.resolveHeightScaled(sxy, scalY)) {
                contentInfo.height = sxy;
            }
            contentInfo.computePaddingScaled(sxr, sxy, scalX, scalY);
            // The content's origin is the wrapper's base plus left and top padding, e.g. base
            // (0,40) with padding left 10 and top 10 gives (10,50).
            float ixr = wrapperInfo.baseWidth;
            float ixy = wrapperInfo.baseHeight;
            if (padding != null) {
                ixr += padding.left;
                ixy += padding.top;
            }
            contentInfo.baseWidth = ixr;
            contentInfo.baseHeight = ixy;
            // The content is laid out with a null mode state; returning true marks the children as
            // handled.
            this.content.layout(op, null, scalX, scalY);
            return true;
        }
        return false;
    }

    public final CandidateLayout getContent() {
        return content;
    }

    public final void setChildLayoutType(int typeInt) {
        // The child direction has no ABSOLUTE; code 2, like any unknown code, gives VERTICAL.
        switch (typeInt) {
            case 0:
                this.childLayoutType = LayoutType.VERTICAL;
                return;
            case 1:
                this.childLayoutType = LayoutType.HORIZONTAL;
                return;
            default:
                this.childLayoutType = LayoutType.VERTICAL;
                return;
        }
    }

    @Override
    public Object clone() {
        return getOffsetX();
    }


    public final StyleData getPressedStyle() {
        return this.pressedStyle;
    }

    public final StyleData getNormalStyle() {
        return this.normalStyle;
    }


    @Override
    public final LayoutType getLayoutType() {
        return this.layoutType;
    }

    /**
     * Returns null rather than an empty list when there are no children; otherwise it holds the
     * flattened items of every child, in order.
     */
    public final ArrayList flattenChildren() {
        ArrayList flattenchildren = null;
        if (this.children == null || this.children.isEmpty()) {
            return flattenchildren;
        } else {
            flattenchildren = new ArrayList();
            for (Iterator iter = children.iterator(); iter.hasNext(); ) {
                collectFlattened(flattenchildren, (StyledArea) iter.next());
            }

            return flattenchildren;
        }


    }

    /**
     * For each child of the parent, an AreaContainer contributes its own children, while any other
     * element is added itself; nothing below that second level is visited. Every added element
     * must cast to CandidateLayout, or ClassCastException is thrown.
     */
    private static void collectFlattened(final ArrayList result, final StyledArea parent) {

        ArrayList sources = parent.children;
        AreaContainer sub;
        Iterator iter;
        boolean onllyinner = sources == null || sources.isEmpty();
        if (!onllyinner) {
            for (iter = sources.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if (obj instanceof AreaContainer) {
                    sub = (AreaContainer) obj;
                    for (Iterator iterator = sub.children.iterator(); iterator.hasNext(); ) {
                        Object areaobj = iterator.next();
                        CandidateLayout item = (CandidateLayout) areaobj;
                        result.add(item);
                    }
                } else {
                    result.add((CandidateLayout) obj);
                }
            }

        }
    }


    public final ArrayList getChildren() {
        return this.children;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final ModeStateCollection getRenderer() {
        return this.paintStyle;
    }

    public final ArrayList getExtraItems() {
        return this.extraItems;
    }

    public final LayoutType getChildLayoutType() {
        return this.childLayoutType;
    }

    public final LayoutParams getMeasureInfo() {

        // Created on first request, so this never returns null.
        if (this.measureInfo == null) {
            this.measureInfo = new LayoutParams();
        }
        return this.measureInfo;
    }

    @Override
    protected final boolean isFloating() {
        return true;
    }


    @Override
    public LayoutItem copyItem() {
        return getOffsetX();
    }


    /**
     * How an area places its children: stacked, in a row, or each at its own offsets.
     */
    public enum LayoutType {
        VERTICAL,
        HORIZONTAL,
        ABSOLUTE
    }
}
