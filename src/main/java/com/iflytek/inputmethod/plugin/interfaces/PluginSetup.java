package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Settings window of a plugin, shown inside the app's plugin screens.
 */
public interface PluginSetup {
    /**
     * Builds the window's view for the given view type; display is the screen that shows it.
     */
    public View initView(Context context, PluginDisplay display, Bundle extras, int viewType);

    /** The showing screen is going away. */
    public void exit();

    /** The showing screen came to the front (true) or left it (false). */
    public void setWindowStatus(boolean shown);
}
