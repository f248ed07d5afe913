/*
 * Declares label lookup by int, raw event handling, and per-key event reports with an int.
 */
package unnamed;

import android.view.MotionEvent;

public interface KeyTouchCallback {
    public abstract String getKeyLabel(int i);

    public abstract void handleEvent(MotionEvent motionevent);

    public abstract boolean onKeyEvent(TouchStateController key, MotionEvent motionevent, int i);
}
