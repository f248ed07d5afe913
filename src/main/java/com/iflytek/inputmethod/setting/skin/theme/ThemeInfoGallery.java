/*
 * A Gallery whose fling always moves by one item. onFling ignores velocity, sends a left or right
 * D-pad key press based on the swipe direction, and reports the fling as handled.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 主题信息gallery
 * 
 */
public class ThemeInfoGallery extends Gallery {

    public ThemeInfoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemeInfoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeInfoGallery(Context context) {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        // A swipe to the right moves to the previous item. Example: e1.x 100 and e2.x 300 send
        // KEYCODE_DPAD_LEFT; equal x values send RIGHT.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        this.onKeyDown(keyCode, null);

        // Returning true consumes the fling, so Gallery's own velocity-based scrolling does not
        // run.
        return true;
    }
}
