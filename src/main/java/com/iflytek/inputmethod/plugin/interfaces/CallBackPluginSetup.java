package com.iflytek.inputmethod.plugin.interfaces;

/**
 * A settings window that asks the app for data through a callback.
 */
public interface CallBackPluginSetup extends PluginSetup {
    /**
     * The window asks for app data through this callback; see PluginBaseCallBack.
     */
    public void setPluginCallBack(PluginBaseCallBack callBack);
}
