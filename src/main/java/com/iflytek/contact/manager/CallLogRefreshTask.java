/*
 * Pool task that asks the manager's ContactHelper for 10 call-log entries, doing nothing when the
 * helper is null.
 */
package com.iflytek.contact.manager;

import com.iflytek.thread.WorkTask;

/**
 * 通话记录联系人加载任务
 * 
 *
 */
final class CallLogRefreshTask extends WorkTask
{
    final ContactManager manager;

    CallLogRefreshTask(ContactManager contactManager)
    {
        super();
        manager = contactManager;
    }

    @Override
	public final void execute()
    {
    	if (manager.contactHelper != null)
    	{
 			manager.contactHelper.queryCallLog(10);
    	}
    }
}
