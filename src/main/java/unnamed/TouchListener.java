/*
 * Takes motion events, returning a boolean for each, and is told when it is detached.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent motionEvent);

    void onDetach();
}
