package com.iflytek.inputmethod.plugin.type.handwrite;

import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;

/**
 * Receives the share text for a handwriting plugin; null when there is none.
 */
public interface OnHandWritePluginListener extends OnBasePluginListener {
    /**
     * Reached through PluginBaseCallBack.loadImeData; handle null, which means there is no text.
     */
    public void onLoadShareText(String shareText);
}
