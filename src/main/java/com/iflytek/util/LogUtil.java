package com.iflytek.util;

import android.util.Log;

/**
 * 浏览器组件的日志，调试状态由 webcore.Settings 设置
 */
public class LogUtil
{
    
    private static boolean sDebugLogging = false;
    
    public static void setDebugLogging(boolean enabled)
    {
        sDebugLogging = enabled;
    }
    
    public static boolean isDebugLogging()
    {
        return sDebugLogging;
    }
    
    public static void i(String tag, String msg)
    {
        if (sDebugLogging)
        {
            Log.i(tag, String.valueOf(msg));
        }
    }
    
    public static void w(String tag, String msg)
    {
        Log.w(tag, String.valueOf(msg));
    }
    
    public static void w(String tag, String msg, Throwable tr)
    {
        Log.w(tag, String.valueOf(msg), tr);
    }
    
    public static void e(String tag, String msg, Throwable tr)
    {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
