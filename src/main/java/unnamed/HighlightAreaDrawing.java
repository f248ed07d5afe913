/*
 * When an item is selected, draws only that item's run of child keys in a PagedArea, each followed
 * by a drawItem call sized by that child. With no selection it falls back to StyleDrawer's own
 * drawing. The selection starts at -1 and changes only through setSelectedIndex.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.List;

public final class HighlightAreaDrawing extends StyleDrawer {

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    protected final void drawItems(Canvas canvas, int padding) {
        // Here the host must be a PagedArea. getPageWidth and getPageHeight of the selection serve
        // as the first child index and the exclusive end index.
        if (selectedIndex >= 0) {
            PagedArea pagedarea = (PagedArea) host;
            int count = pagedarea.getPageWidth(selectedIndex);
            int end = pagedarea.getPageHeight(selectedIndex);
            List childList = host.getChildren();
            int page = 0;
            // page starts at 0 and the test is page <= 0, so this block runs at most once, and not
            // at all when the start index is not below the end.
            while (page <= 0 && count < end) {
                StyleData style = pagedarea.getStyle();
                LayoutParams font = pagedarea.getFont();
                Rect padRect = pagedarea.getPosition().getPadding();
                // The leading drawItem gets the host's left padding, or 0 when the host has no
                // padding.
                drawItem(canvas, style, font, padRect != null ? padRect.left : 0,
                        host.getLayoutType(), padding);
                int offset = 0;
                // Draws up to getPageOffset(0, selectedIndex) children and stops early at the end
                // index.
                while (offset < pagedarea.getPageOffset(page, selectedIndex) && count < end) {
                    TouchStateController keyarea = (TouchStateController) childList.get(count);
                    keyarea.drawKey(canvas);
                    LayoutParams pos = keyarea.getPosition();
                    Rect margin = pos.getMargin();
                    switch (host.getLayoutType()) {
                    // Every layout type other than HORIZONTAL lands here and passes the child's
                    // full height, e.g. 40 + 4 extra + 2 bottom margin = 46.
                    default:
                        int bottom = 0;
                        if (margin != null) {
                            bottom = margin.bottom;
                        }
                        float extraH = pos.getExtraHeight();
                        drawItem(
                                canvas,
                                style,
                                font,
                                pos.getHeight() + extraH + bottom,
                                AreaData.LayoutType.VERTICAL,
                                padding);
                        break;
                    // HORIZONTAL passes the width plus the extra width plus the right margin
                    // instead.
                    case HORIZONTAL:
                        int right = 0;
                        if (margin != null) {
                            right = margin.right;
                        }
                        float extraW = pos.getExtraWidth();
                        drawItem(canvas, style, font, pos.getWidth() + extraW + right,
                                AreaData.LayoutType.HORIZONTAL, padding);
                        break;
                    }
                    offset++;
                    count++;
                }

                page++;
            }
            // 有选中项时不再执行父类绘制
            return;
        }
        super.drawItems(canvas, padding);
    }

    protected int selectedIndex;

    public HighlightAreaDrawing() { // highlight area 绘画 构造函数
        selectedIndex = -1;
    }
}
