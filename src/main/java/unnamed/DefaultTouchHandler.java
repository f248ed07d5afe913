/*
 * PointerAccessor implementation that always reads the event's primary coordinates and ignores the
 * pointer index. It reports -1 as the pointer id and 0 as the tool type.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * 系统提供的行为
 * 
 */
final class DefaultTouchHandler implements PointerAccessor {

    @Override
    public float getX(final MotionEvent me, final int pointIndex) {
        return me.getX();
    }

    @Override
    public float getY(final MotionEvent me, final int pointIndex) {
        return me.getY();
    }

    @Override
    public int getPointerId(MotionEvent me, int pointIndex) {
        return -1;
    }

    /**
     * 0 is MotionEvent.TOOL_TYPE_UNKNOWN.
     */
    @Override
    public int getToolType(MotionEvent me, int pointIndex) {
        return 0;
    }
}
