package com.iflytek.inputmethod.newui.view.control.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureListenerTest {
    private final List<Direction> directions = new ArrayList<Direction>();
    /**
     * Records each direction and always answers true: add on an ArrayList returns true, and the
     * list is never empty just after it.
     */
    private final GestureListener listener = new GestureListener(direction -> directions.add(direction) != directions.isEmpty());

    /**
     * Drags from (100, 100) to the given point; distances are start minus end, so a move to x 300
     * passes -200.
     */
    private boolean swipe(float toX, float toY, long durationMs) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent move = MotionEvent.obtain(0, durationMs, MotionEvent.ACTION_MOVE, toX, toY, 0);
        listener.onDown(down);
        return listener.onScroll(down, move, 100 - toX, 100 - toY);
    }

    @Test
    public void fastHorizontalSwipeIsOneRightAction() {
        assertTrue(swipe(300, 110, 100));
        assertEquals(Direction.RIGHT, directions.get(0));
        // The same gesture goes on consuming events without a second action.
        assertTrue(listener.onScroll(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0),
                MotionEvent.obtain(0, 120, MotionEvent.ACTION_MOVE, 340, 110, 0), -40, 0));
        assertEquals(1, directions.size());
    }

    @Test
    public void slowDragLocksWithoutAction() {
        // The same 200-pixel move over 1000 ms instead of 100 is not consumed and reports no
        // direction.
        assertFalse(swipe(300, 110, 1000));
        assertTrue(directions.isEmpty());
    }
}
