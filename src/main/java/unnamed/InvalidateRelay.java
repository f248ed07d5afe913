/*
 * Forwards invalidation callbacks to one GestureView: the whole view is invalidated when no area
 * is given, and only the given Rect otherwise.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.display.GestureView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

public final class InvalidateRelay implements OnInvalidateListener {

    final GestureView gestureView;

    public InvalidateRelay(GestureView gestureview) {
        gestureView = gestureview;
    }

    @Override
    public final void onInvalidate() {
        gestureView.invalidate();
    }

    @Override
    public final void onInvalidate(Rect rect) {
        gestureView.invalidate(rect);
    }
}
