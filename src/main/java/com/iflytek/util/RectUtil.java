package com.iflytek.util;

import android.graphics.Rect;

/**
 * 矩形工具
 */
public class RectUtil
{
    
    /**
     * 写成 ini 中的形式：left,top,right,bottom
     */
    public static String rectToString(Rect rect)
    {
        // rect must not be null; e.g. Rect(0, 0, 100, 50) gives 0,0,100,50.
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }
}
