/*
 * GridView that lets an optional touch listener see each event first and consume it before the
 * grid's own dispatch.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MenuGridView extends GridView {
    private View.OnTouchListener touchListener;

    public MenuGridView(Context context) {
        super(context);
    }

    public MenuGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MenuGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A null event is refused with false before it reaches the listener or the grid.
        if (motionEvent == null) {
            return false;
        }
        if (this.touchListener != null && this.touchListener.onTouch(this, motionEvent)) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
