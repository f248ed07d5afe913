/*
 * A PopupWindow that carries a MenuWindowType tag, set by callers through setWindowType; the tag
 * is null until set.
 */
package com.iflytek.util;

import android.content.Context;
import android.widget.PopupWindow;

public class TypePopupWindow extends PopupWindow {
    private MenuWindowType windowType;

    public TypePopupWindow(Context context) {
        super(context);
    }

    public MenuWindowType getWindowType() {
        return this.windowType;
    }

    public void setWindowType(MenuWindowType windowType) {
        this.windowType = windowType;
    }
}
