package com.iflytek.inputmethod.newui.view.draw.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HcrTraceDrawingTest {
    private final List<Rect> dirty = new ArrayList<Rect>();
    private int fullRedraws;

    @Test
    public void strokeRedrawsTheTouchedAreaAndClearRedrawsAll() {
        HcrTraceDrawing painter = new HcrTraceDrawing();
        painter.setOnInvalidateListener(new OnInvalidateListener() {
            @Override
            public void onInvalidate() {
                fullRedraws++;
            }

            @Override
            public void onInvalidate(Rect rect) {
                // Copied, so a Rect object the painter hands over again cannot change an area
                // recorded earlier.
                dirty.add(new Rect(rect));
            }
        });
        painter.setBound(200, 100);
        painter.setBrushParam(6, 0xff000000);

        painter.addTracePoints(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        painter.addTracePoints(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        // A jitter of under 4 pixels adds nothing to redraw.
        painter.addTracePoints(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 62, 41, 0));
        painter.addTracePoints(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 62, 41, 0));

        // One area each for down, move, the jitter move and up.
        assertEquals(4, dirty.size());
        assertTrue(dirty.get(0).toString(), dirty.get(0).contains(10, 10));
        Rect move = dirty.get(1);
        // The move area spans from the last point (10, 10) at least to the midpoint (35, 25) of
        // the segment to (60, 40).
        assertTrue(move.toString(), move.contains(10, 10) && move.contains(35, 25));
        assertTrue(dirty.get(2).isEmpty());

        painter.clearPoints();
        // Clearing asks for one whole-view redraw, not an area.
        assertEquals(1, fullRedraws);
    }
}
