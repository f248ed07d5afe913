/*
 * Turns a fling on this Gallery into a single-step move: the swipe direction is mapped to a left
 * or right D-pad key press, so the velocity is ignored.
 */
package com.iflytek.inputmethod.setting.expression.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义拓展Gallery类
 * 
 */
public class CustomGallery extends Gallery {

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // a fling only moves one item, like a D-pad key press
        int keyCode;
        // A finger moving right (end X greater than start X) selects the previous item through
        // DPAD_LEFT; an equal or leftward move selects the next item.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        // super.onFling is never called, so returning true consumes the gesture without any
        // velocity-based scroll.
        return true;
    }
}
