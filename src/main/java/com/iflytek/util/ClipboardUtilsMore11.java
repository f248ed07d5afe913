package com.iflytek.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板（API 11 及以上）
 */
public class ClipboardUtilsMore11
{
    
    public static void copy(Context context, String text)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and replaces any earlier primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
