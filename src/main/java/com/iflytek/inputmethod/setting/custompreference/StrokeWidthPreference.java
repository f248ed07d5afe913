package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.AttributeSet;

import unnamed.StrokeWidthConnection;

/**
 * The handwriting brush's size setting ("brush_size"). Like the color setting, while shown it binds the plugin
 * service, so that a chosen value also reaches a handwriting painter plugin that is already loaded.
 */
public class StrokeWidthPreference extends ColorPickerPreference {

    public StrokeWidthPreference(Context context) {
        super(context);
    }

    public StrokeWidthPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the connection that handles the bound plugin service differs from the color setting;
     * binding while shown is inherited.
     */
    @Override
    protected ServiceConnection newConnection() {
        return new StrokeWidthConnection(this, (byte) 0);
    }
}
