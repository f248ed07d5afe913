package com.iflytek.util.system;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateHelper
{
    
    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate()
    {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    
    /**
     * 给定时间是否与当前时间在同一天
     */
    public static boolean isOneDay(long time)
    {
        return isOneDay(time, System.currentTimeMillis());
    }
    
    /**
     * 两个时间是否在同一天（本地时区）
     */
    public static boolean isOneDay(long time1, long time2)
    {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compared in the default time zone, so 23:59 and 00:01 the next day are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
