/*
 * Records the time of each contacts-provider change in the manager's lastContactsChangedTime, with
 * no throttling, so readers of that timestamp can tell the contact data changed.
 */
package com.iflytek.contact.manager;

import android.database.ContentObserver;

import com.iflytek.util.log.Logging;

/***
 * 联系人事件监听器
 * 
 *
 */
final class ContactObserver extends ContentObserver
{
	final ContactManager manager;

    public ContactObserver(ContactManager mgr)
    {
    	super(null);
        manager = mgr;
    }

    @Override
	public final void onChange(boolean selfChange)
    {
    	Logging.d(ContactManager.TAG, "ContactObserver_Contact| onChange");
        // 设置最新执行时间
        manager.lastContactsChangedTime = System.currentTimeMillis();
    }
}
