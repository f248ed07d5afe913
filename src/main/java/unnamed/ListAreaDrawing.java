package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * Draws only the keys of the range chosen by selectedIndex, with separators, for a GridArea2 host.
 * It never falls back to the parent.
 */
public final class ListAreaDrawing extends StyleDrawer {

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    protected final void drawItems(Canvas canvas, int padding) {
        GridArea2 gridarea2 = (GridArea2) host;
        // The start and end child indexes of the range to draw.
        int count = gridarea2.getColumnWidth(selectedIndex);
        int end = gridarea2.getRowHeight(selectedIndex);
        List childList = host.getChildren();
        DebugLog.d("AreaDrawing", (new StringBuilder()).append("pos = ").append(count).append(", ")
                .append("endIndex = ").append(end).append(", ").append("keyCnt = ")
                .append(host.getItemWidth(0)).toString());
        int page = 0;
        // Only page 0 is drawn. The loop also stops once count reaches end.
        for (; page <= 0 && count < end; page++) {
            StyleData style = gridarea2.getStyle();
            LayoutParams font = gridarea2.getFont();
            Rect padRect = gridarea2.getPosition().getPadding();
            drawItem(canvas, style, font, padRect != null ? padRect.left : 0, host.getLayoutType(),
                    padding);
            int offset = 0;
            while (offset < gridarea2.getPageOffset(page, selectedIndex) && count < end) {
                TouchStateController keyarea = (TouchStateController) childList.get(count);
                keyarea.drawKey(canvas);
                LayoutParams pos = keyarea.getPosition();
                Rect margin = pos.getMargin();
                // Vertical spacing is the default. Only HORIZONTAL uses width and the right
                // margin.
                switch (host.getLayoutType()) {
                default:
                    int bottom = 0;
                    if (margin != null) {
                        bottom = margin.bottom;
                    }
                    float extrah = pos.getExtraHeight();
                    drawItem(canvas, style, font, pos.getHeight() + extrah + bottom,
                            AreaData.LayoutType.VERTICAL, padding);
                    break;
                case HORIZONTAL:
                    int right = 0;
                    if (margin != null) {
                        right = margin.right;
                    }
                    float extraw = pos.getExtraWidth();
                    drawItem(canvas, style, font, pos.getWidth() + extraw + right,
                            AreaData.LayoutType.HORIZONTAL, padding);
                    break;
                }
                offset++;
                count++;
            }
        }

    }

    protected int selectedIndex;
}
