package unnamed;

import android.view.MotionEvent;

/**
 * Per-pointer reads from a motion event, indexed by pointer index rather than pointer id.
 */
interface PointerAccessor {

    float getX(MotionEvent event, int pointerIndex);

    float getY(MotionEvent event, int pointerIndex);

    int getPointerId(MotionEvent event, int pointerIndex);

    int getToolType(MotionEvent event, int pointerIndex);
}
