package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Rect;

/**
 * Told by a painter that its view must be redrawn, whole or in one rectangle.
 */
public interface OnInvalidateListener {
    void onInvalidate();

    /**
     * Redraws only rect, less work than redrawing the whole view.
     */
    void onInvalidate(Rect rect);
}
