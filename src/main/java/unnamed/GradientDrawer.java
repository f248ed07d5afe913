/*
 * Draws a scroll list host's normal style, then lays gradient strips over its top and bottom edges
 * when content lies beyond them. The strip styles come from the host, or from the focused and
 * pressed entries of the style override. Each strip uses the style's drawable when it has one,
 * otherwise a vertical gradient from the opaque style colour to fully transparent. A transparent
 * style colour switches the strip to DST_OUT mode, which fades the content already drawn instead
 * of painting a colour over it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.List;

public final class GradientDrawer extends StyleDrawer {
    protected Shader startShader;
    protected Shader endShader;
    protected Matrix gradientMatrix;
    protected Paint startPaint, endPaint;

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // The bound host must be a ScrollListArea, because the edge geometry and the child counts
        // come from its accessors.
        ScrollListArea host = (ScrollListArea) this.host;

        StyleData stylea = host.getStyleData2();
        LayoutParams margin = host.getPaddingInfo();

        StyleData styleb = host.getSkinStyle();
        LayoutParams padding = host.getMarginInfo();

        // Override entries win per state: focused replaces the top strip style and pressed
        // replaces the bottom one.
        if (styleOverride != null) {
            if (styleOverride.focused != null) {
                stylea = styleOverride.focused;
            }

            if (styleOverride.pressed != null) {
                styleb = styleOverride.pressed;
            }
        }

        if (stylea != null && styleb != null) {
            boolean topShadow = false, bottomShadow = false;

            int rows = host.getRows();
            // The bottom strip shows when getHeight is below the row count. It also shows when
            // getHeight equals the row count and the last counted child's bottom passes the host
            // height less its bottom padding: with height 200 and padding 10 the limit is 190, so
            // a child at 150 with height 50 ends at 200 and shows the strip. With equal counts and
            // non-zero rows, count - 1 is a valid index.
            if (rows != 0) {
                LayoutParams position = host.getPosition();
                int limit = (int) position.getHeight();
                Rect pad = position.getPadding();

                limit = pad != null ? limit - pad.bottom : limit;
                List<TouchStateController> items = host.getChildren();
                int count = host.getHeight();

                if (count < rows && count >= 0) {
                    bottomShadow = true;
                } else if (count == rows) {
                    LayoutParams last = items.get(count - 1).getPosition();
                    bottomShadow = ((int) (last.getExtraHeight() + last.getHeight())) > limit;
                }
            }

            if (host.getRows() != 0) {
                List<TouchStateController> items = host.getChildren();
                int count = host.getWidth();

                // A positive getWidth value always shows the top strip; at zero the strip shows
                // only when the first child starts above the top edge, that is, when its
                // extraHeight is negative.
                if (count > 0) {
                    topShadow = true;
                } else if (count == 0) {
                    LayoutParams first = items.get(count).getPosition();
                    topShadow = first.getExtraHeight() < 0;
                }
            }

            LayoutParams position = host.getPosition();
            int c1 = stylea.getBgColor();
            int c2 = styleb.getBgColor();

            // 创建渐变
            if (startPaint == null || endPaint == null) {
                startPaint = new Paint();
                endPaint = new Paint();
                gradientMatrix = new Matrix();

                if (c1 != Color.TRANSPARENT) {
                    // In shader space the gradient runs from y 0 to 1, from the colour at full
                    // alpha to the same RGB at zero alpha; the local matrix later stretches it
                    // over the strip.
                    startShader = new LinearGradient(0, 0, 0, 1, c1 | 0xFF000000, c1 & 0x00FFFFFF, Shader.TileMode.CLAMP);
                    startPaint.setShader(startShader);
                    startPaint.setXfermode(null);
                } else {
                    startShader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
                    startPaint.setShader(startShader);
                    startPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                }

                if (c2 != Color.TRANSPARENT) {
                    endShader = new LinearGradient(0, 0, 0, 1, c2 | 0xFF000000, c2 & 0x00FFFFFF, Shader.TileMode.CLAMP);
                    endPaint.setShader(endShader);
                    endPaint.setXfermode(null);
                } else {
                    endShader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
                    endPaint.setShader(endShader);
                    endPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                }
            }

            // Records the save level so that restoreToCount at the end unwinds anything the
            // drawables leave saved.
            int count = canvas.getSaveCount();

            if (topShadow) {
                Drawable drawable = stylea.getDrawable();

                if (null != drawable) {
                    drawable.setBounds((int) margin.getExtraWidth(), (int) margin.getExtraHeight(),
                            (int) (margin.getExtraWidth() + margin.getWidth()),
                            (int) (margin.getExtraHeight() + margin.getHeight()));
                    drawable.draw(canvas);
                } else {
                    // Scaling y by the strip height maps the unit gradient onto the strip, so a 30
                    // px strip goes from opaque at its top to clear 30 px lower.
                    gradientMatrix.setScale(1, margin.getHeight());
                    gradientMatrix.postTranslate(margin.getExtraWidth(), margin.getExtraHeight());
                    startShader.setLocalMatrix(gradientMatrix);
                    canvas.drawRect((int) margin.getExtraWidth(), (int) margin.getExtraHeight(),
                            (int) (margin.getExtraWidth() + margin.getWidth()),
                            (int) (margin.getExtraHeight() + margin.getHeight()), startPaint);
                }
            }

            if (bottomShadow) {
                Drawable drawable = styleb.getDrawable();

                if (null != drawable) {
                    int left = (int) padding.getExtraWidth();
                    int right = (int) (padding.getExtraWidth() + padding.getWidth());
                    // The top is placed at the strip's y offset plus the host height minus the
                    // strip height, so the drawable sits flush with the bottom.
                    int top = (int) (padding.getExtraHeight() + position.getHeight() - padding.getHeight());
                    int bottom = (int) (top + padding.getHeight());
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(canvas);
                } else {
                    gradientMatrix.setScale(1, padding.getHeight());
                    // Rotating by 180 degrees flips the gradient to run upward, and the
                    // translation puts its opaque end on the host's bottom edge: with a height of
                    // 30 the colour is solid on the bottom line and clear 30 px above it.
                    gradientMatrix.postRotate(180);
                    gradientMatrix.postTranslate(padding.getExtraWidth(),
                            position.getExtraHeight() + position.getHeight());
                    endShader.setLocalMatrix(gradientMatrix);
                    canvas.drawRect((int) padding.getExtraWidth(),
                            (int) (position.getExtraHeight() + position.getHeight() - padding.getHeight()),
                            (int) (padding.getExtraWidth() + padding.getWidth()),
                            (int) (position.getExtraHeight() + position.getHeight()), endPaint);
                }
            }

            canvas.restoreToCount(count);
        }
    }
}
