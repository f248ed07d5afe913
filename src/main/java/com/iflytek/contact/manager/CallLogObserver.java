/*
 * Content observer that throttles call-log change notifications. A change arriving within 10
 * seconds of the last accepted one is ignored; otherwise the time is recorded and the manager's
 * ContactHelper is asked to query 10 call-log entries.
 */
package com.iflytek.contact.manager;

import android.database.ContentObserver;

import com.iflytek.util.log.Logging;

/***
 * 通讯记录监听者
 * 
 *
 */
final class CallLogObserver extends ContentObserver
{
	ContactManager manager;
    @Override
	public final void onChange(boolean selfChange)
    {
    	Logging.d(ContactManager.TAG, "CallLogObserver | onChange");
        // 检查频率
        if (System.currentTimeMillis() - manager.lastCallLogChangedTime < 10000L)
        {
        	Logging.d(ContactManager.TAG, "onChange too soon");
            return;
        } else
        {
            // 设置最新执行时间
        	manager.lastCallLogChangedTime = System.currentTimeMillis();
            if (manager.contactHelper != null)
            {
            	manager.contactHelper.queryCallLog(10);
            }
        }
    }

    protected CallLogObserver()
    {
    	super(null);
    }
}
