/*
 * Layout container whose child lookups are disabled: both overrides return null, so no style is
 * resolved or loaded for any child id.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import unnamed.StyleDataGroup;

public class InputDisplayContainer extends InputLayoutContainer {
    public InputDisplayContainer(Context context) {
        super(context);
    }

    @Override
    public final StyleData resolveChild(StyleDataGroup styleDataGroup, int childId, boolean loadBitmap) {
        return null;
    }

    @Override
    public final Object createItem(StyleDataGroup styleDataGroup, int childId, boolean loadBitmap) {
        return null;
    }
}
