package com.iflytek.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.HashSet;

/**
 * 通知栏：按标签与编号发出、取消通知，并记下已发出的通知以便全部取消
 */
public class NotificationController
{
    
    private static NotificationController instance;
    
    private final Context context;
    
    private final NotificationManager notificationManager;
    
    /**
     * 已发出的通知，"标签#编号"
     */
    private final HashSet<String> postedIds = new HashSet<String>();
    
    private Integer titleColor;
    
    private Integer contentColor;
    
    private NotificationController(Context context)
    {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    public static synchronized NotificationController newInstance(Context context)
    {
        if (instance == null)
        {
            instance = new NotificationController(context.getApplicationContext() != null ? context
                    .getApplicationContext() : context);
        }
        return instance;
    }
    
    public static synchronized NotificationController getInstance()
    {
        return instance;
    }
    
    public synchronized void postNotification(String tag, long id, Notification notification)
    {
        notificationManager.notify(tag, (int) id, notification);
        postedIds.add(tag + "#" + (int) id);
    }
    
    public synchronized void cancelNotification(String tag, long id)
    {
        notificationManager.cancel(tag, (int) id);
        postedIds.remove(tag + "#" + (int) id);
    }
    
    /**
     * 不再记录该通知（通知本身保留）
     */
    public synchronized void removeNotificationId(String tag, long id)
    {
        postedIds.remove(tag + "#" + (int) id);
    }
    
    /**
     * 取消所有记录的通知
     */
    public synchronized void cancelAllNotifications()
    {
        for (String key : postedIds)
        {
            int index = key.lastIndexOf('#');
            notificationManager.cancel(key.substring(0, index), Integer.parseInt(key.substring(index + 1)));
        }
        postedIds.clear();
    }
    
    /**
     * 系统通知标题的文字颜色
     */
    public synchronized int getDefNotificationTitleColor()
    {
        if (titleColor == null)
        {
            titleColor = Integer.valueOf(getTextColor(android.R.style.TextAppearance_StatusBar_EventContent_Title));
        }
        return titleColor.intValue();
    }
    
    /**
     * 系统通知正文的文字颜色
     */
    public synchronized int getDefNotificationContentColor()
    {
        if (contentColor == null)
        {
            contentColor = Integer.valueOf(getTextColor(android.R.style.TextAppearance_StatusBar_EventContent));
        }
        return contentColor.intValue();
    }
    
    private int getTextColor(int style)
    {
        TypedArray array = context.obtainStyledAttributes(style, new int[] {android.R.attr.textColor});
        try
        {
            return array.getColor(0, Color.BLACK);
        }
        finally
        {
            array.recycle();
        }
    }
}
