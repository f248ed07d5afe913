/*
 * Paints a container area's background and border from its normal style, then walks its child
 * items, drawing each one and a separator box after it. bindLayout must be called first, because
 * it stores the host and sizes the bounds and the clip rectangle that draw uses. A style override,
 * when set, replaces the host's normal style and the separator style.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.List;

/**
 * 根据布局对象及样式对象绘制基本样式。
 * <p/>
 * 绘制背景和边框，如果存在子元素（item）将各元素绘制Disabled状态样式。
 */
public class StyleDrawer implements AreaPainter {
    protected ContainerArea host;
    /**
     * 样式覆盖集合，非空时其中的状态样式优先于宿主自身的样式
     */
    protected StyleSet styleOverride;
    protected Rect clipRect = new Rect();
    protected RectF bounds = new RectF();

    @Override
    public void draw(Canvas canvas) {
        // Alpha is fully opaque unless the settings enable alpha support; then the theme alpha is
        // used for both backgrounds and separators.
        int alpha;
        if (!(Boolean) PreferenceHelper.settingsStore.getValue("key_support_alpha")) {
            alpha = 255;
        } else {
            alpha = PreferenceHelper.themeStore.getThemeAlpha();
        }

        StyleData style = host.getStyleData();
        if (styleOverride != null && styleOverride.normal != null) {
            style = styleOverride.normal;
        }

        if (style != null) {
            Paint paint = PaintCreator.getPaint();
            float[] radius = style.getBorderRadius();
            // The drawable is drawn into the clip rectangle. Only when that reports nothing drawn
            // is the rounded background filled with the style colour; the border is stroked in
            // both cases.
            if (!CanvasDrawer.drawDrawableInRect(canvas, style.getDrawable(), clipRect, alpha,
                    SkinUtils.getDefaultColumns())) {
                CanvasDrawer.fillRoundRect(canvas, paint, style.getBgColor(), bounds, radius[0], radius[1], alpha);
            }
            CanvasDrawer.strokeRoundRect(canvas, paint, style.getBorderColor(), bounds, radius[0], radius[1]);
        }
        drawItems(canvas, alpha);
    }

    protected void drawItems(Canvas canvas, int alpha) {
        LayoutParams layout;
        StyleData style;
        LayoutParams fontInfo;
        int margin;
        float pos;

        // Children are drawn from the index given by getWidth up to, but not including, the count
        // given by getHeight. The index carries across rows; getPaddingTop gives the number of
        // rows, and getItemWidth(row) gives the items in each.
        int itemCount = host.getWidth();
        int childCount = host.getHeight();
        List<TouchStateController> items = host.getChildren();

        for (int row = 0; row < host.getPaddingTop() && itemCount < childCount; row++) {
            style = host.getStyle();
            fontInfo = host.getFont();

            // 绘制每个子元素，并在其后绘制分隔样式
            for (int col = 0; col < host.getItemWidth(row) && itemCount < childCount; col++, itemCount++) {
                TouchStateController container = (TouchStateController) items.get(itemCount);
                container.drawKey(canvas);
                layout = container.getPosition();
                Rect m = layout.getMargin();

                // The separator goes just past the child's far edge plus its trailing margin along
                // the layout axis: a child at x 40 with width 100 and right margin 4 gets a
                // separator at x 144.
                switch (host.getLayoutType()) {
                    case HORIZONTAL:
                        margin = m != null ? m.right : 0;
                        pos = layout.getExtraWidth();
                        drawItem(canvas, style, fontInfo, pos + layout.getWidth() + margin, LayoutType.HORIZONTAL, alpha);
                        break;
                    default:
                        margin = m != null ? m.bottom : 0;
                        pos = layout.getExtraHeight();
                        drawItem(canvas, style, fontInfo, pos + layout.getHeight() + margin, LayoutType.VERTICAL, alpha);
                        break;
                }
            }
        }
    }

    protected final void drawItem(Canvas canvas, StyleData style, LayoutParams font,
                                  float pos, LayoutType layoutType, int alpha) {
        int left, right, top, bottom;

        if (styleOverride != null && styleOverride.disabled != null) {
            style = styleOverride.disabled;
        }

        if (style != null) {
            float[] radius = style.getBorderRadius();
            int width = (int) font.getWidth();
            int height = (int) font.getHeight();
            LayoutParams pbox = host.getPosition();
            Rect pPadding = pbox.getPadding();

            // The separator box takes the font width and height. It starts at pos along the layout
            // axis and at the host's padding on the other axis: horizontal with pos 144, size 2 by
            // 30 and top padding 5 gives (144, 5, 146, 35) before the margin insets.
            switch (layoutType) {
                case HORIZONTAL:
                    left = 0 + (int) pos;
                    right = left + width;
                    top = 0 + (pPadding != null ? pPadding.top : 0);
                    bottom = top + height;
                    break;
                default:
                    left = 0 + (pPadding != null ? pPadding.left : 0);
                    right = left + width;
                    top = 0 + (int) pos;
                    bottom = (int) pos + height;
            }

            Rect margin = font.getMargin();

            if (margin != null) {
                left += margin.left;
                top += margin.top;
                right -= margin.right;
                bottom -= margin.bottom;
            }

            if (!CanvasDrawer.drawDrawableBounds(canvas, style.getDrawable(), left, top, right, bottom, alpha,
                    SkinUtils.getDefaultColumns())) {
                // Without a drawable the item's box is filled with the style colour.
                CanvasDrawer.fillRoundRect(canvas, PaintCreator.getPaint(), style.getBgColor(), new RectF(left, top, right, bottom), radius[0],
                        radius[1], alpha);
            }
        }
    }

    /**
     * Bounds are local to the area, starting at 0,0, and are rounded into clipRect for the
     * drawable path.
     */
    public final void updateBounds(LayoutParams position) {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = bounds.left + position.getWidth();
        bounds.bottom = bounds.top + position.getHeight();
        bounds.round(clipRect);
    }

    public final void setStyleOverride(StyleSet override) {
        this.styleOverride = override;
    }

    public final void bindLayout(Object layout) {
        this.host = (ContainerArea) layout;
        updateBounds(this.host.getPosition());
    }
}
