/*
 * Pool task that loads all contact names through the manager's ContactHelper and hands the array
 * to the listener, with false as the second argument. If the listener or the helper is null,
 * nothing runs and the listener is never called.
 */
package com.iflytek.contact.manager;

import com.iflytek.contact.interfaces.ContactListener;
import com.iflytek.thread.WorkTask;

/***
 * 联系人加载任务
 * 
 *
 */
final class ContactNamesTask extends WorkTask
{
    final ContactManager manager;
    final ContactListener listener;
    /**
     * Passed unchanged as the flag to getAllContactNames.
     */
    final boolean allContacts;

    ContactNamesTask(ContactManager contactManager, ContactListener contactListener,boolean allContactsOrContactOnly)
    {
    	manager = contactManager;
    	listener = contactListener;
    	allContacts = allContactsOrContactOnly;
    }

    @Override
	public final void execute()
    {
    	if (listener != null && manager.contactHelper != null)
    	{
			String[] array = manager.contactHelper.getAllContactNames(allContacts);
			listener.onContactQueryFinish(array, false);
    	}
    
    }
}
