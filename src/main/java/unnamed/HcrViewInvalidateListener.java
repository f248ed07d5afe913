/*
 * Forwards redraw requests from drawing code to the handwriting view. The request repaints the
 * whole view or only the given rectangle.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.display.HcrView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

public final class HcrViewInvalidateListener implements OnInvalidateListener {

    final HcrView view;

    /**
     * @param hcrView the host view
     */
    public HcrViewInvalidateListener(HcrView hcrView) {
        view = hcrView;
    }

    @Override
    public final void onInvalidate() {
        view.invalidate();
    }

    @Override
    public final void onInvalidate(Rect areaRect) {
        // Limits the repaint to the dirty area instead of the whole view.
        view.invalidate(areaRect);
    }
}
