package com.iflytek.inputmethod.plugin.interfaces;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

/**
 * The app screen that shows a plugin's settings window, as the window sees it.
 */
public interface PluginDisplay {
    /**
     * Closes the showing screen; PluginSetup.exit is how the window learns it is going.
     */
    public void closeWindow();

    /**
     * Shows a view chosen by type and id, with result data for it.
     */
    public void showContentView(int type, int viewId, Bundle result);

    public void updateContentView(View view);

    public void showDialog(Dialog dialog);
}
