/*
 * Receives an area's pointer events (enter, hover, release, cancel, exit) and onHcrInput with a
 * region, along with pause, resume and an active flag. A View is attached and a TouchListener set
 * from outside.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.LayoutData$HcrSupport;

public interface InputHandler {
    void onEnter();

    void onHover(MotionEvent motionEvent);

    void attachView(View view);

    void onHcrInput(LayoutData$HcrSupport hcrData, Rect rectF);

    void setTouchListener(TouchListener onTouchEventDelegate);

    void setActive(boolean z);

    void onExit();

    void onRelease(MotionEvent motionEvent);

    void onCancel();

    void onPause();

    void onResume();
}
