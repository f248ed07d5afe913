/*
 * Lays out a candidate bar. Text items are keyed by gravity into a 3×3 grid, measured, evened out
 * and sized to fit, then placed between optional left and right icons. Callers register parts with
 * addItem, addIconItem and putStyle. They then call layout(boolean, ModeState, float, float) to
 * resolve each child's scaled size against this bar's current bounds, and after that layout(int,
 * int) or setBounds to measure and position everything. The layoutValid flag and lastScale cache
 * the result, and setters that change content or pressed state clear the flag so the next
 * layout(int, int) recomputes. moveBy shifts children that are already placed without measuring
 * them again.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData$TextAlign;
import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

/**
 * 候选栏布局，包含按九宫格位置排列的文字项以及左右两侧的图标项。
 */
public final class CandidateLayout extends LayoutItem {
    
    /**
     * Mask for one byte of flags: the low byte holds the layout mode, and the same mask shifted
     * left by 8 selects the alignment byte.
     */
    private final static int FLAG_ALIGN = 0xFF;
    /**
     * Layout mode that makes nonFixed false in layout. In that mode, overflowing text items are
     * resized by the text area's own ratio and measured with the last measure argument set to
     * true.
     */
    private final static int FLAG_NONFIXED = 101;
    
    /**
     * Packed settings with the layout mode in the low byte and the alignment in the second byte.
     * The initial 0x0101 gives mode 1 and alignment 1, the same values that setLayoutMode and
     * setAlignFlags substitute for 0.
     */
    private int flags;
    
    private ModeStateCollection theme;
    /**
     * Style data keyed by code type; putStyle always stores under key 2.
     */
    private SparseArray styles;
    /**
     * Text items keyed by their gravity, so each gravity value holds one item and SparseArray
     * visits them in ascending key order.
     */
    private SparseArray items;
    /**
     * Icon items keyed by gravity: bit 0x1 places an icon at the left edge and bit 0x100 places it
     * after the text.
     */
    private SparseArray subItems;
    
    /**
     * Set to true once layout(int, int) has placed every child; cleared by any change that needs a
     * new pass.
     */
    private boolean layoutValid;
    private boolean pressed;
    /**
     * Scale used by the last completed pass. Once it is -2, every later pass keeps -2 instead of
     * switching to the single-hand ratio.
     */
    float lastScale;
    
    { flags = 0x0101; }
    
    public CandidateLayout() {
        position = 0x06000000;
    }

    /**
     * 不提供子项集合。
     */
    @Override
    public ArrayList collectChildren(ModeState state) {
        return null;
    }
    
    /**
     * Moves this bar's origin to (ax, ay) and shifts each visible text item and icon by the same
     * delta, so their relative placement holds without a new layout; hidden children keep their
     * old offsets. Example: moving the origin from (10, 20) to (15, 18) shifts each visible child
     * by (5, -2).
     */
    public final void moveBy(float ax, float ay) {
        // extraWidth and extraHeight serve as the left and top coordinates here, as they do when
        // layout assigns positions.
        float deltaX = ax - layoutParams.extraWidth;
        float deltaY = ay - layoutParams.extraHeight;
        layoutParams.extraWidth = ax;
        layoutParams.extraHeight = ay;
        if (items != null) {
            TextStyleData dsi;
            int i = 0, n = items.size();
            for (; i < n; i++) {
                dsi = (TextStyleData) items.valueAt(i);
                if (dsi.isVisible()) {
                    LayoutParams dnProps = dsi.getLayoutParams();
                    dnProps.extraWidth += deltaX;
                    dnProps.extraHeight += deltaY;
                }
            }
        }
        if (subItems != null) {
            StyleMap item;
            int i = 0, n = subItems.size();
            for (; i < n; i++) {
                item = (StyleMap) subItems.valueAt(i);
                if (item.isVisible()) {
                    LayoutParams dnProps = item.getLayoutParams();
                    dnProps.extraWidth += deltaX;
                    dnProps.extraHeight += deltaY;
                }
            }
        }
    }
    
    /**
     * Clearing layoutValid first stops the cached pass from returning early. layout(0, 0) then
     * writes back the padding plus the inner size, so the bounds are kept. Example: (10, 20, 310,
     * 80) gives a 300 by 60 bar at (10, 20).
     */
    public void setBounds(float left, float top, float right, float bottom) {
        layoutParams.extraWidth = left;
        layoutParams.extraHeight = top;
        layoutParams.width = right - left;
        layoutParams.height = bottom - top;
        layoutValid = false;
        layout(0, 0);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
    
    /**
     * Takes a 3×3 grid stored row by row and returns the largest row sum. When both the first and
     * last columns hold a positive value, every positive cell in those two columns is raised to
     * the larger of the two column maxima, so middle content stays centred; this rewrites the
     * array. Example: the row [30, 50, 20] becomes [30, 50, 30] and returns 110.
     */
    private static int computeSum(int[] rects) {
        int sum;
        int max = 0;
        for (int i = 0; i < 3; i++) {
            sum = rects[i*3];
            if (sum > max) max = sum;
        }
        int k = 0;
        for (int j = 0; j < 3; j++) {
            sum = rects[j*3+2];
            if (sum > k) k = sum;
        }
        // Zero cells stay zero, so empty grid positions add nothing to the sums.
        if (max > 0 && k > 0) {
            sum = (k > max ? k : max);
            for (int i = 0; i < 3; i++) {
            	if (rects[i*3] > 0) rects[i*3] = sum;
            	if (rects[i*3+2] > 0) rects[i*3+2] = sum;
            }
        }
        max = 0;
        for (int j = 0; j < 3; j++) {
            k = j * 3;
            sum = 0;
            for (int i = 0; i < 3; i++) {
                sum += rects[k + i];
            }
            if (max < sum) max = sum;
        }
        
        return max;
    }
    
    /**
     * 布局各成员。
     * @param width 0表示使用当前宽度，大于0表示指定宽度，小于0表示按内容自适应
     * @param height 0表示使用当前高度，大于0表示指定高度，小于0表示按内容自适应
     */
    public void layout(int width, int height) {
        // Scale passed to every measure call: -2 if the last pass used -2, otherwise the
        // single-hand ratio when that style is on, otherwise -1.
        float scale = -1.0f;
        if (CalculateUtils.isEqualValue(lastScale, -2)) {
            scale = -2;
        } else if (ImeEnvironment.clearProxySettings().isSingleHandStyleEnabled()) {
            scale = ImeEnvironment.clearProxySettings().getSingleHandRatio();
        }
        // The previous placement is reused only when nothing was invalidated and the scale is
        // unchanged, so turning single-hand mode on or off forces a new pass.
        if (layoutValid && CalculateUtils.isEqualValue(scale, lastScale)) {
            return;
        }
        // With the default flags the low byte is 1, so nonFixed is true; only layout mode 101
        // makes it false.
        boolean nonFixed = (flags & FLAG_ALIGN) != FLAG_NONFIXED;
        // 计算各Item大小，横排时互相对齐
        int contentWidth = 0;
        int contentHeight = 0;
        int[] widths = new int[9];
        int[] heights = new int[9];
        if (items != null) {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                TextStyleData item = (TextStyleData) items.valueAt(i);
                if (item.isVisible()) {
                    // The first measurement uses natural size (-1, -1). Margins are added so that
                    // grid cells include them.
                    int[] size = item.measure(-1, -1, nonFixed, scale, !nonFixed);
                    Rect margin = item.getLayoutParams().margin;
                    if (margin != null) {
                        size[0] += margin.left + margin.right;
                        size[1] += margin.top + margin.bottom;
                    }
                    int x = 0, y = 0;
                    // The item's key is its gravity. The horizontal bits (0x1, 0x10000, 0x100)
                    // pick the column and the vertical bits (0x10, 0x100000, 0x1000) pick the row.
                    // With no bit set, the value falls back to 0.
                    int k = items.keyAt(i);
                    if ((k & 0x1) != 0) x = 0;
                    else if ((k & 0x10000) != 0) x = 1;
                    else if ((k & 0x100) != 0) x = 2;
                    if ((k & 0x10) != 0) y = 0;
                    else if ((k & 0x100000) != 0) y = 1;
                    else if ((k & 0x1000) != 0) y = 2;
                    // Widths are indexed by row (y*3+x) and heights by column (x*3+y), so
                    // computeSum yields the widest row and the tallest column. When two items fall
                    // into the same cell, the later one wins.
                    widths[y*3+x] = size[0];
                    heights[x*3+y] = size[1];
                }
            }
            // Example: a centre item 80 wide between a left item 30 wide and a right item 20 wide
            // gives contentWidth 30+80+30 = 140.
            contentWidth = computeSum(widths);
            contentHeight = computeSum(heights);
        }
        // 计算左右图标占用的宽度
        int[] iconWidths = new int[2];
        if (subItems != null) {
            int n = subItems.size();
            for (int i = 0; i < n; i++) {
                StyleMap item = (StyleMap) subItems.valueAt(i);
                if (item.isVisible()) {
                    int[] size = item.measure(-1, -1, true, scale, false);
                    // Icons with dirty set reserve no width; a dirty right icon is instead centred
                    // on the text's right edge later.
                    if (!item.dirty) {
                    	int right = 0, bottom = 0;
                    	if (item.getLayoutParams().margin != null) {
                    		right = item.getLayoutParams().margin.left +
                                        item.getLayoutParams().margin.right;
                    		bottom = item.getLayoutParams().margin.top +
                                        item.getLayoutParams().margin.bottom;
                    	}
                        size[0] += right;
                        size[1] += bottom;
                        int gravity = item.getGravity();
                        // The widest left icon (0x1) and the widest right icon (0x100) each
                        // reserve a strip. An icon with both bits set counts on both sides.
                        if ((gravity & 0x1) != 0) {
                            iconWidths[0] = Math.max(iconWidths[0], size[0]);
                        }
                        if ((gravity & 0x100) != 0) {
                            iconWidths[1] = Math.max(iconWidths[1], size[0]);
                        }
                    }
                }
            }
        }
        // Icons do not affect height; only the text grid sets totalHeight.
        int totalWidth = contentWidth + iconWidths[0] + iconWidths[1];
        int totalHeight = contentHeight;
        // Children are placed inside the padding, starting from this bar's own origin.
        float left = layoutParams.extraWidth;
        float top = layoutParams.extraHeight;
        Rect padding = layoutParams.padding;
        int paddingH, paddingV;
        if (padding != null) {
            paddingH = padding.left + padding.right;
            paddingV = padding.top + padding.bottom;
            left += padding.left;
            top += padding.top;
        } else {
            paddingV = 0;
            paddingH = 0;
        }
        // 计算可用宽度及横向缩放比例
        float layoutWidth, scaleX;
        // For an explicit width, the inner width scales content down only when it is smaller than
        // the content. Example: width 300 with horizontal padding 20 and totalWidth 350 gives
        // layoutWidth 280 and scaleX 0.8. If the padding uses up the whole width, the content
        // width is taken unscaled.
        if (width != 0) {
            if (width > 0) {
                layoutWidth = width - paddingH;
                if (!(layoutWidth <= 0.0f)) {
                    scaleX = layoutWidth < totalWidth ? layoutWidth / totalWidth : -1.0f;
                } else {
                    layoutWidth = totalWidth;
                    scaleX = -1.0f;
                }
            } else {
                // A negative width uses the value from getFontSize() minus padding, never less
                // than the content width and never scaled.
                layoutWidth = layoutParams.getFontSize() - paddingH;
                if (!(layoutWidth > totalWidth)) {
                    layoutWidth = totalWidth;
                }
                scaleX = -1.0f;
            }
        } else {
            // Width 0 keeps the current inner width and shrinks content that does not fit; -1
            // means no shrinking.
            layoutWidth = layoutParams.width - paddingH;
            scaleX = layoutWidth < totalWidth ? layoutWidth / totalWidth : -1.0f;
        }
        // 计算可用高度及纵向缩放比例
        float layoutHeight, scaleY;
        // Height follows the same three cases, using getLineHeight() for the adaptive one.
        if (height != 0) {
            if (height > 0) {
                layoutHeight = height - paddingV;
                if (!(layoutHeight <= 0.0f)) {
                    scaleY = layoutHeight < totalHeight ? layoutHeight / totalHeight : -1.0f;
                } else {
                    layoutHeight = totalHeight;
                    scaleY = -1.0f;
                }
            } else {
                layoutHeight = layoutParams.getLineHeight() - paddingV;
                if (!(layoutHeight > totalHeight)) {
                    layoutHeight = totalHeight;
                }
                scaleY = -1.0f;
            }
        } else {
            layoutHeight = layoutParams.height - paddingV;
            scaleY = layoutHeight < totalHeight ? layoutHeight / totalHeight : -1.0f;
        }
        float right = left + layoutWidth;
        float bottom = top + layoutHeight;
        // Text is placed in the span between the two icon strips: centerX is the middle of that
        // span, while centerY is the middle of the full inner height.
        float contentLeft = left + iconWidths[0];
        float contentSpan = layoutWidth - iconWidths[0] - iconWidths[1];
        float centerX = contentLeft + contentSpan / 2.0f;
        float centerY = top + layoutHeight / 2.0f;
        float contentRight = right - iconWidths[1];
        // Rightmost text edge including right margins; the right icon is placed against it below.
        float textRight = 0.0f;
        if (items != null) {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                TextStyleData item = (TextStyleData) items.valueAt(i);
                if (item.isVisible()) {
                    LayoutParams props = item.getLayoutParams();
                    int w;
                    // Resizing applies only when the content overflows (scale above 0). nonFixed
                    // items shrink by scaleX, while fixed-mode items use contentSpan /
                    // contentWidth. Example: in fixed mode, width 100 with contentSpan 240 and
                    // contentWidth 300 gives w = 80.
                    if (scaleX > 0.0f && nonFixed) {
                        w = (int) (props.width * scaleX);
                    } else if (scaleX > 0.0f && !nonFixed) {
                        w = (int) (props.width * contentSpan / contentWidth);
                    } else {
                        w = -1;
                    }
                    int h;
                    if (scaleY > 0.0f && nonFixed) {
                        h = (int) (props.height * scaleY);
                    } else if (scaleY > 0.0f && !nonFixed) {
                        h = (int) (props.height * layoutHeight / contentHeight);
                    } else {
                        h = -1;
                    }
                    // A second measure runs only when at least one axis was resized; otherwise the
                    // first measurement stands.
                    if (w > 0 || h > 0) {
                        item.measure(w, h, nonFixed, scale, !nonFixed);
                    }
                    int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;
                    Rect margin = props.margin;
                    if (margin != null) {
                        marginLeft = margin.left;
                        marginRight = margin.right;
                        marginTop = margin.top;
                        marginBottom = margin.bottom;
                    }
                    int gravity = item.getGravity();
                    // Horizontal gravity picks the x: the content span's left edge, centred on
                    // centerX, or flush with the content's right edge. Text with none of these
                    // bits keeps its previous x.
                    if ((gravity & 0x1) != 0) {
                        float x = contentLeft + marginLeft;
                        textRight = Math.max(props.width + x + marginRight, textRight);
                        props.extraWidth = x;
                    } else if ((gravity & 0x10000) != 0) {
                        float x = centerX - props.width / 2.0f;
                        StyleData style = item.getDefaultStyle();
                        if (style != null) {
                            // A centred item whose default style aligns text LEFT or RIGHT is
                            // pinned to that side of the content span instead.
                            if (style.getTextAlign() == StyleData$TextAlign.LEFT) {
                                x = marginLeft + contentLeft;
                            } else if (style.getTextAlign() == StyleData$TextAlign.RIGHT) {
                                x = contentRight - marginRight - props.width;
                            }
                        }
                        textRight = Math.max(marginRight + (props.width + x), textRight);
                        props.extraWidth = x;
                    } else if ((gravity & 0x100) != 0) {
                        float x = contentRight - marginRight - props.width;
                        textRight = Math.max(props.width + x + marginRight, textRight);
                        props.extraWidth = x;
                    }
                    // Vertical bits here: 0x10 is top, 0x100000 is centre, 0x1000 is bottom.
                    if ((gravity & 0x10) != 0) {
                        props.extraHeight = marginTop + top;
                    } else if ((gravity & 0x100000) != 0) {
                        props.extraHeight = centerY - props.height / 2.0f;
                    } else if ((gravity & 0x1000) != 0) {
                        props.extraHeight = bottom - marginBottom - props.height;
                    }
                }
            }
        }
        // Icons shrink only in nonFixed mode and are never resized by the fixed-mode ratio.
        if (subItems != null) {
            int n = subItems.size();
            for (int i = 0; i < n; i++) {
                StyleMap item = (StyleMap) subItems.valueAt(i);
                if (item.isVisible()) {
                    LayoutParams props = item.getLayoutParams();
                    int w;
                    if (scaleX > 0.0f && nonFixed) {
                        w = (int) (props.width * scaleX);
                    } else {
                        w = -1;
                    }
                    int h;
                    if (scaleY > 0.0f && nonFixed) {
                        h = (int) (props.height * scaleY);
                    } else {
                        h = -1;
                    }
                    if (w > 0 || h > 0) {
                        item.measure(w, h, true, scale, false);
                    }
                    int marginLeft = 0, marginTop = 0, marginBottom = 0;
                    Rect margin = props.margin;
                    if (margin != null) {
                        marginLeft = margin.left;
                        marginTop = margin.top;
                        marginBottom = margin.bottom;
                    }
                    int gravity = item.getGravity();
                    // A left icon sits at the padded left edge, inside its reserved strip. A right
                    // icon follows textRight, so it moves with the text's width rather than with
                    // the bar's right side.
                    if ((gravity & 0x1) != 0) {
                        props.extraWidth = marginLeft + left;
                    } else if ((gravity & 0x100) != 0) {
                        if (item.dirty) {
                            // Example: with textRight 200 and an icon 24 wide, a dirty icon's left
                            // edge lands at 188, straddling the text edge.
                            props.extraWidth = textRight - props.width / 2.0f;
                        } else {
                            props.extraWidth = marginLeft + textRight;
                        }
                    }
                    // Icons are aligned only to the top or bottom; any other vertical gravity
                    // leaves extraHeight unchanged.
                    if ((gravity & 0x10) != 0) {
                        props.extraHeight = marginTop + top;
                    } else if ((gravity & 0x1000) != 0) {
                        props.extraHeight = bottom - marginBottom - props.height;
                    }
                }
            }
        }
        // Stores the outer size including padding; with width and height 0 this equals the size
        // before the pass.
        layoutParams.width = paddingH + layoutWidth;
        layoutParams.height = paddingV + layoutHeight;
        lastScale = scale;
        layoutValid = true;
    }
    
    /**
     * Applies the drawable to the main text item (the first item with state id 1) and forces a new
     * layout; nothing happens when no such item exists.
     */
    public void setIcon(Drawable d) {
        TextStyleData item = findItemByKind(1);
        if (item != null) {
            item.applyDrawable(d);
            layoutValid = false;
        }
    }
    
    public void setStyles(SparseArray styles) {
        this.styles = styles;
    }
    
    /**
     * Stores the style under key 2, replacing any earlier style there. Null is ignored, and the
     * map is created on first use.
     */
    public void putStyle(StyleData style) {
        if (style != null) {
            if (styles == null) styles = new SparseArray();
            styles.put(2, style);
        }
    }
    
    /**
     * Icons are keyed by gravity, so adding a second icon with the same gravity replaces the
     * first.
     */
    public void addIconItem(StyleMap item) {
        if (subItems == null) {
            subItems = new SparseArray();
        }
        subItems.put(item.getGravity(), item);
    }

    /**
     * The gravity key also selects the item's grid cell in layout, and a repeated gravity replaces
     * the earlier item.
     */
    public void addItem(TextStyleData item) {
        if (items == null) {
            items = new SparseArray();
        }
        int gravity = item.getGravity();
        items.put(gravity, item);
    }
    
    public void setTheme(ModeStateCollection theme) {
        this.theme = theme;
    }
    
    /**
     * Visibility goes to the style data first, then to every text item and icon whether or not
     * each one is currently visible.
     */
    @Override
    public final void setShown(boolean show) {
        if (styles != null) {
            int n = styles.size();
            for (int i = 0; i < n; i++) {
                StyleData style = (StyleData) styles.valueAt(i);
                if (style != null) {
                    style.loadAndScale(show);
                }
            }
        }
        if (items != null) {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                ((TextStyleData) items.valueAt(i)).setStylesVisible(show);
            }
        }
        if (subItems != null) {
            int n = subItems.size();
            for (int i = 0; i < n; i++) {
                ((StyleMap) subItems.valueAt(i)).setStylesVisible(show);
            }
        }
    }

    /**
     * 设置显示状态，并按给定缩放重新计算各成员的尺寸、外边距和内边距。
     * @param shown 是否显示
     * @param theme 给定的theme
     * @param hscale 宽度缩放
     * @param vscale 高度缩放
     */
	@Override
    public void layout(boolean shown, ModeState theme, float hscale, float vscale) {
        setShown(shown);
        if (subItems != null) {
            int i = 0;
            int n = subItems.size();
            StyleMap item;
            LayoutParams props;
            float width, height;
            for (i = 0; i < n; i++) {
                item = (StyleMap) subItems.valueAt(i);
                props = item.getLayoutParams();
                if (props != null) {
                    // Each child's size, margin and padding are resolved against this bar's
                    // current size, height before width. Children without layout params are
                    // skipped.
                    width = layoutParams.width;
                    height = layoutParams.height;
                    props.resolveHeightScaled(height, vscale);
                    props.resolveWidthScaled(width, hscale);
                    props.computeMarginScaled(width, height, hscale, vscale);
                    props.computePaddingScaled(width, height, hscale, vscale);
                }
            }
        }
        if (items != null) {
            int i = 0;
            int n = items.size();
            TextStyleData item;
            LayoutParams props;
            float width, height;
            for (i = 0; i < n; i++) {
                item = (TextStyleData) items.valueAt(i);
                props = item.getLayoutParams();
                if (props != null) {
                    width = layoutParams.width;
                    height = layoutParams.height;
                    props.resolveHeightScaled(height, vscale);
                    props.resolveWidthScaled(width, hscale);
                    props.computeMarginScaled(width, height, hscale, vscale);
                    props.computePaddingScaled(width, height, hscale, vscale);
                }
            }
        }
        // Positions are not updated here, so layout(int, int) must run next; clearing the flag
        // keeps it from returning early.
        layoutValid = false;
    }
    
    @Override
    protected boolean isFloating() {
        return false;
    }

    public final boolean getOffsetX() {
        return layoutValid;
    }
    
    public void setText(String text) {
        TextStyleData item = findItemByKind(1);
        if (item != null) {
            item.setName(text);
            layoutValid = false;
        }
    }
    
    /**
     * @return true表示需要重新刷屏或者重新进行布局, false表示不需要布局
     * 更新各Item的状态位
     */
    public boolean updateState(boolean pressed) {
        // When the pressed state is unchanged, this returns false with no side effects. Otherwise
        // it calls changeCase on every text item (icons are untouched) and invalidates the layout.
        if (this.pressed == pressed) return false;
        this.pressed = pressed;
        layoutValid = false;
        if (items != null) {
            TextStyleData item;
            int i = 0;
            int n = items.size();
            for (; i < n; i++) {
                item = (TextStyleData) items.valueAt(i);
                item.changeCase(pressed);
            }
        }
        return true;
    }
    
    public int getOffsetY() {
        return flags;
    }
    
    /**
     * Writes the alignment into the second byte of flags, with 0 treated as 0x100, that is,
     * alignment 1. Bits outside 0xFF00 are dropped. Example: flags 0x0101 with align 0x0200 gives
     * 0x0201.
     */
    public void setAlignFlags(int align) {
        if (align == 0) align = 0x100;
        flags = (flags & ~(FLAG_ALIGN << 8)) | (align & (FLAG_ALIGN << 8));
    }
    
    public SparseArray getItems() {
        return items;
    }
    
    /**
     * Writes the mode into the low byte, with 0 treated as 1. Example: flags 0x0101 with mode 101
     * gives 0x0165, which makes layout treat the bar as fixed.
     */
    public void setLayoutMode(int mode) {
        if (mode == 0) mode = 1;
        flags = (flags & ~FLAG_ALIGN) | (mode & FLAG_ALIGN & FLAG_ALIGN);
    }
    
    /**
     * Both clone and copyItem return deepCopy.
     */
    @Override
    public Object clone() {
        return deepCopy();
    }
    
    /**
     * 从样式中取图标
     * @return 图标对象
     */
    public StyleMap getIconItem() {
        // Returns the icon registered with gravity 0x1001, which combines the left bit and the
        // bottom bit.
        return subItems != null? (StyleMap) subItems.get(0x1001) : null;
    }
    
    /**
     * 从合集中获取给定的StyleData
     * @return StyleData
     */
    public StyleData getStyle(int codeType) {
        return styles != null? StyleDataFinder.findStyleData(styles, codeType) : null;
    }
    
    public StyleMap getSubIcon() {
        // Returns the icon registered with gravity 0x110, which combines the right bit and the top
        // bit.
        return (StyleMap) (subItems != null? subItems.get(0x110) : null);
    }
    @Override
    public final LayoutType getLayoutType() {
        return null;
    }

    /**
     * 取得为某个状态的TextItem
     * @param state 状态值
     * @return Candidate
     */
    public TextStyleData findItemByKind (int state) {
        // Scans text items in ascending gravity order and returns the first one whose stateIds
        // contains state. Items with null stateIds never match, and the result is null when there
        // are no items or no match.
        TextStyleData item, ret = null;
        if (items != null) {
            int i = 0;
            int n = items.size();
            int j, m;
            boolean found = false;
            for (; i < n; i++) {
                item = (TextStyleData) items.valueAt(i);
                found = false;
                if (item.stateIds != null) {
                    m = item.stateIds.length;
                    for (j=0;j<m;j++) {
                        if (item.stateIds[j] == state) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    ret = item;
                    break;
                }
            }
        }
        return ret;
    }
    
    public SparseArray getIconItems() {
        return subItems;
    }
    
    /**
     * 获得此候选栏的文字主项。
     * @return 文字主项
     */
    public TextStyleData getMainItem() {
        return findItemByKind(1);
    }
    
    /**
     * 清除此合集的图标
     */
    public void clearIcon() {
        TextStyleData item = findItemByKind(1);
        if (item != null) {
            item.setStyleFontName(null);
        }
    }

    @Override
    public ModeStateCollection getRenderer() {
        return theme;
    }

    /**
     * 查看此候选栏是否包含次要文字。
     * @return boolean 是否次要文字候选栏
     */
    public boolean hasSecondary() {
        return findItemByKind(2) != null;
    }
    
    /**
     * 查看此合集是否有附加项。
     * @return 存在任一附加项时为<code>true</code>。
     */
    public boolean hasExtra() {
        // True if any text item carries state 4, 8, 16 or 32.
        return findItemByKind(4) != null
            || findItemByKind(16) != null
            || findItemByKind(8) != null
            || findItemByKind(32) != null;
    }
    
    /**
     * Calls super.copyItem rather than this.copyItem, which would loop back here. The theme, text
     * items and icons are copied. The styles map is new but holds the same StyleData objects, so
     * changing a style affects both bars.
     */
    public CandidateLayout deepCopy() {
        CandidateLayout copy = (CandidateLayout) super.copyItem();
        if (copy != null) {
            if (theme != null) {
                copy.theme = theme.copy();
            }
            
            if (styles != null) {
                copy.styles = new SparseArray();
                int i = 0;
                int n = styles.size();
                StyleData value;
                for (; i < n; i++) {
                    value = (StyleData) styles.valueAt(i);
                    int ix = styles.keyAt(i);
                    copy.styles.put(ix, value);
                }
            }
            
            if (items != null) {
                copy.items = new SparseArray();
                int i = 0;
                int n = items.size();
                TextStyleData value;
                for (; i < n; i++) {
                    value = (TextStyleData) items.valueAt(i);
                    int ix = items.keyAt(i);
                    copy.items.put(ix, value.copyStyle());
                }
            }
            
            if (subItems != null) {
                copy.subItems = new SparseArray();
                int i = 0;
                int n = subItems.size();
                StyleMap value;
                for (; i < n; i++) {
                    value = (StyleMap) subItems.valueAt(i);
                    int ix = subItems.keyAt(i);
                    copy.subItems.put(ix, value.copyStyles());
                }
            }
        }
        return copy;
    }

	@Override
	public LayoutItem copyItem() {
		return deepCopy();
	}
	
	/**
	 * Same test that layout(int, int) uses to compute nonFixed.
	 */
	public boolean isNonFixed() {
		return (flags & FLAG_ALIGN) != FLAG_NONFIXED;
	}
	
	/**
	 * Forces the next layout(int, int) to recompute even when the scale is unchanged.
	 */
	public void invalidate() {
		layoutValid = false;
	}
}
