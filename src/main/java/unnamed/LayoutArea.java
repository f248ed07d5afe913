/*
 * A node in the area tree with a position, rect, style and mode collection. It attaches, adds and
 * removes child areas and handles touches and detach, on top of NavigableArea's focus and movement
 * calls.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

public interface LayoutArea extends NavigableArea {
    LayoutParams getPosition();

    Rect getRect();

    StyleData getStyleData();

    ModeStateCollection getMode();

    LayoutArea attachChild(LayoutItem adapterItem, StyleDataGroup map, boolean z);

    void addChild(LayoutArea childArea);

    void removeChild(LayoutArea childArea);

    boolean onTouchEvent(MotionEvent motionEvent);

    void onDetach();
}
