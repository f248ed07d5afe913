/*
 * A view group whose size and offset come from the LayoutParams passed to renderStyle, and which
 * paints a style background under its children. renderStyle must come before measuring, because
 * onMeasure sets the size purely from bounds and ignores the measure specs; until then the size is
 * zero. Each child is placed at the padding plus the left and top of its own clip rect, which for
 * a nested container is that container's bounds.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.CanvasDrawer;
import unnamed.ViewRenderer;

public abstract class BaseContainer extends ViewGroup implements ViewRenderer {

    protected boolean interactive;

    protected StyleData style;

    /**
     * Offset and size within the parent: left and top are the extra width and height, and right
     * and bottom add the width and height. Example: extra 5 and width 100 give left 5 and right
     * 105, so a width of 100.
     */
    protected Rect bounds = new Rect();

    public BaseContainer(Context context) {
        super(context);
    }

    @Override
    public final Rect getClipRect() {
        return bounds;
    }

    @Override
    public final void renderStyle(StyleData data, unnamed.LayoutParams params, Object styleExtension) {
        // Without params, the old bounds stay.
        if (params != null) {
            int x = (int) params.getExtraWidth();
            int y = (int) params.getExtraHeight();
            int w = (int) params.getExtraWidth() + (int) params.getWidth();
            int h = (int) params.getExtraHeight() + (int) params.getHeight();
            bounds.set(x, y, w, h);
        }

        // The extension style, when given, replaces the plain data; it must be a StyleData or the
        // cast throws.
        style = (StyleData) styleExtension;
        if (style == null) {
            style = data;
        }
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    /**
     * Gravity handed to the background drawing; subclasses may override it.
     */
    protected int getBackgroundGravity() {
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is painted before super.dispatchDraw so children appear on top; a
        // drawable takes precedence over the fill color, and color 0 paints nothing.
        if (style != null) {
            int gravity = getBackgroundGravity();
            Drawable drawable = style.getDrawable();
            if (drawable != null) {
                CanvasDrawer.drawDrawableBounds(
                        canvas,
                        drawable,
                        0,
                        0,
                        bounds.right - bounds.left,
                        bounds.bottom - bounds.top,
                        gravity,
                        0);
            } else {
                int color = style.getBgColor();
                if (color != 0) {
                    CanvasDrawer.fillRect(
                            canvas,
                            PaintCreator.getPaint(),
                            color,
                            0.0F,
                            0.0F,
                            bounds.right - bounds.left,
                            bounds.bottom - bounds.top,
                            0.0F,
                            0.0F,
                            gravity);
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r and b arguments are not used; children are placed by their clip rects
        // instead.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int left = getPaddingLeft();
                int top = getPaddingTop();

                if (child instanceof ViewRenderer) {
                    Rect rect = ((ViewRenderer) child).getClipRect();
                    if (rect != null) {
                        left += rect.left;
                        top += rect.top;
                    }
                }

                // Each child keeps its measured size.
                child.layout(left, top, left + child.getMeasuredWidth(), top
                        + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren skips GONE children; each child is measured against this view's own
        // specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(bounds.right - bounds.left, bounds.bottom - bounds.top);
    }
}
