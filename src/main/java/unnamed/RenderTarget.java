/*
 * ViewRenderer with a clip rect, a pluggable AreaPainter and a call to invalidate rendering.
 */
package unnamed;

import android.graphics.Rect;

public interface RenderTarget extends ViewRenderer {
    void setClipRect(Rect rect);

    void setRenderer(AreaPainter viewRenderDelegate);

    void invalidateRender();
}
