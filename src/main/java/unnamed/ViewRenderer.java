/*
 * Backs an area with a View: renders a style with layout params and an extra object, creates items
 * from a style group, id and enabled flag, and exposes a clip rect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

public interface ViewRenderer {
    Rect getClipRect();

    void renderStyle(StyleData styleData, LayoutParams font, Object obj);

    View getRenderView();

    Object createItem(StyleDataGroup map, int styleId, boolean enabled);
}
