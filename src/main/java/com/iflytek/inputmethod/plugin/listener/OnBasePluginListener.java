package com.iflytek.inputmethod.plugin.listener;

/**
 * Base of the listeners through which a plugin receives the app's data.
 */
public interface OnBasePluginListener {
}
