package com.iflytek.util;

import android.content.Context;

/**
 * 剪贴板（API 11 以下）
 */
public class ClipboardUtilsLess11
{
    
    @SuppressWarnings("deprecation")
    public static void copy(Context context, String text)
    {
        // android.text.ClipboardManager is the only clipboard class below API 11.
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }
}
