package com.iflytek.util.log;

import android.util.Log;

/**
 * 日志输出，调试状态关闭时不输出 d/i/v 级别日志
 * 
 */
public class Logging
{
    
    /**
     * Off by default, so d, i and v print nothing until setDebugLogging(true); w and e always
     * print.
     */
    private static boolean sDebugLogging = false;
    
    /**
     * 设置 LOG 的调试状态
     * 
     * @param enabled true 调试状态，false 非调试状态
     */
    public static void setDebugLogging(boolean enabled)
    {
        sDebugLogging = enabled;
    }
    
    public static boolean isDebugLogging()
    {
        return sDebugLogging;
    }
    
    public static void d(String tag, String msg)
    {
        if (sDebugLogging)
        {
            // String.valueOf prints a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
    
    public static void d(String tag, String msg, Throwable tr)
    {
        if (sDebugLogging)
        {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }
    
    public static void i(String tag, String msg)
    {
        if (sDebugLogging)
        {
            Log.i(tag, String.valueOf(msg));
        }
    }
    
    public static void i(String tag, String msg, Throwable tr)
    {
        if (sDebugLogging)
        {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }
    
    public static void v(String tag, String msg)
    {
        if (sDebugLogging)
        {
            Log.v(tag, String.valueOf(msg));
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
    
    public static void e(String tag, String msg)
    {
        Log.e(tag, String.valueOf(msg));
    }
    
    public static void e(String tag, String msg, Throwable tr)
    {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
