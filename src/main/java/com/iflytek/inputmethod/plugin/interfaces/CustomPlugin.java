package com.iflytek.inputmethod.plugin.interfaces;

/**
 * A plugin that brings its own settings screen.
 */
public interface CustomPlugin extends IPlugin {
    /** The plugin's settings window, or null when it has none. */
    public PluginSetup getSetupWindow();
}
