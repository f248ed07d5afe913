/*
 * Pressed, locked, visible and enabled flags, plus a mode setter, a boolean flag, gesture input
 * and a reset.
 */
package unnamed;

import android.view.MotionEvent;

public interface StateToggle {
    void setMode(int mode);

    void setFlag(boolean flag);

    void onGesture(MotionEvent motionEvent);

    void reset();

    boolean isPressed();

    boolean isLocked();

    boolean isVisible();

    boolean isEnabled();
}
