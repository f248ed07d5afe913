/*
 * Base contract for areas that take directional navigation: clearing state, active, focused and
 * enabled checks, a parent area, and whether and how to move in a direction.
 */
package unnamed;

import android.graphics.RectF;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface NavigableArea {
    void clearState();

    boolean isActive();

    boolean handleMove(OnKeyActionListener.Direction direction, RectF rectF);

    boolean canMove(OnKeyActionListener.Direction direction);

    boolean isFocused();

    LayoutArea getParentArea();

    boolean isEnabled();
}
