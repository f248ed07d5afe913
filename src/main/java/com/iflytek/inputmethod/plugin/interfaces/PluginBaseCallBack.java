package com.iflytek.inputmethod.plugin.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/**
 * Data the app hands to a plugin's settings window.
 */
public interface PluginBaseCallBack {
    /** Values known at once. */
    public Bundle getBundle();

    /** Loads the app's data for the plugin and reports it to the listener. */
    public void loadImeData(OnBasePluginListener listener);

    /** Drops the listener and cancels a pending load. */
    public void release();
}
