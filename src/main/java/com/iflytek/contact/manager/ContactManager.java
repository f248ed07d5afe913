/*
 * Entry point for contact features. It picks a ContactAccessor implementation for the platform,
 * wraps it in a ContactHelper and routes most queries through that helper. Observers in this
 * package write the change timestamps kept here, and the async methods hand tasks to the shared
 * work-thread pool. Lists of numbers being imported are kept in PrivacyCache table 1 as one
 * comma-joined string per mode: mode 1 for SIM and mode 2 otherwise.
 */
package com.iflytek.contact.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;

import com.iflytek.contact.accessor.SystemContactAccessor;
import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.interfaces.ContactAccessor;
import com.iflytek.contact.interfaces.ContactListener;
import com.iflytek.contact.util.ContactHelper;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactManager
{
	/**
	 * Log tag shared by the observers and tasks in this package.
	 */
	static final String TAG = ContactManager.class.getSimpleName();

	private Context context = null;
	private ContactAccessor contactAccessor = null;

	private ContactObserver contactObserver;
	private CallLogObserver callLogObserver;
	
	
	public ContactManager(Context context)
	{
		this.context = context;

		// Build.VERSION.SDK is parsed as an integer. Levels above 4 get SystemContactAccessor;
		// lower levels get the class from the accessor package, which is written fully qualified
		// to avoid a clash with the imported abstract ContactAccessor.
		if (Integer.parseInt(Build.VERSION.SDK) > 4)
			contactAccessor = new SystemContactAccessor(this.context);
		else
			contactAccessor = new com.iflytek.contact.accessor.ContactAccessor(this.context);

		// The helper is built from the accessor chosen above. The constructor always assigns it,
		// so the null checks in the query methods guard only against the field being cleared.
		contactHelper = new ContactHelper(this.context, contactAccessor);

		// 删除临时通讯录的文件
		File contactsFile = new File("contacts.tmp");
		if (contactsFile.exists())
		{
			contactsFile.delete();
		}
	}

	/**
	 * Set to the current time by ContactObserver on every contacts change and exposed through
	 * getLastContactsChangedTime. Zero means no change has been seen since construction.
	 */
	long lastContactsChangedTime = 0;// 通讯录更新时间
	/**
	 * Written and checked only by CallLogObserver, which uses it to throttle refreshes to one per
	 * 10 seconds.
	 */
	long lastCallLogChangedTime = 0;

	// 帮助者
	ContactHelper contactHelper = null;

	/**
	 * 注册联系人监听者
	 */
	public void registerContentObserver()
	{
		contactObserver = new ContactObserver(this);
		// Registered with descendant notifications enabled, so changes under any child URI also
		// update the timestamp. unregisterObserver removes only the observer currently held in the
		// field.
		context.getContentResolver().registerContentObserver(contactAccessor.getContactUri(), true, contactObserver);
	}

	public void deleteCurrentImportContacts(boolean isSim)
	{
		int tableIndex = 1;
		// The same mapping is used by all three cache methods: SIM imports use mode 1 and the
		// others use mode 2.
		int mode = isSim ? 1 : 2;
		PrivacyCache privacyCache = (PrivacyCache) CacheManager.getInstance(this.context).getCacheTable(tableIndex);
		if (privacyCache != null)
		{
			privacyCache.clearCacheContent(mode);
		}
	}

	/**
	 * 保存当前页面正在导入的联系人
	 * 
	 * @param numbers
	 */
	public void saveCurrentImportContacts(List<String> numbers, boolean isSim)
	{
		int tableIndex = 1;
		int mode = isSim ? 1 : 2;
		PrivacyCache privacyCache = (PrivacyCache) CacheManager.getInstance(this.context).getCacheTable(tableIndex);
		if (privacyCache != null)
		{
			if (numbers != null && !numbers.isEmpty())
			{
				// Non-empty numbers are joined, each followed by a comma. For example, ["123", "",
				// "456"] is stored as "123,456,". A null or empty list clears the mode instead.
				StringBuffer numbersBuff = new StringBuffer();
				for (String number : numbers)
				{
					if (!TextUtils.isEmpty(number))
					{
						numbersBuff.append(number);
						numbersBuff.append(",");
					}
				}

				privacyCache.setCacheContent(mode, numbersBuff.toString(), true);
			}
			else
			{
				privacyCache.clearCacheContent(mode);
			}
		}
	}

	/**
	 * 获取上一次正在导入的所有联系人
	 * 
	 * @return
	 */
	public List<String> getLastImportContacts(boolean isSim)
	{
		int tableIndex = 1;
		int mode = isSim ? 1 : 2;
		List<String> contacts = new ArrayList<String>();
		PrivacyCache privacyCache = (PrivacyCache) CacheManager.getInstance(this.context).getCacheTable(tableIndex);
		if (privacyCache != null)
		{
			List<String> list = privacyCache.getCacheContent(mode);
			// Only the first cached entry is read. Splitting "123,456," gives ["123", "456"],
			// because String.split drops trailing empty strings, and empty pieces are skipped
			// anyway.
			String content = (list == null || list.isEmpty()) ? null : list.get(0);
			if (!TextUtils.isEmpty(content))
			{
				String[] numbers = content.split(",");
				if (numbers != null && numbers.length > 0)
				{
					for (String number : numbers)
					{
						if (!TextUtils.isEmpty(number))
						{
							contacts.add(number);
						}
					}
				}
			}

			// Returns an empty list when nothing is stored. Null is returned only when the cache
			// table itself is unavailable.
			return contacts;
		}

		return null;
	}

	/**
	 * 查询所有联系人名
	 * 
	 * @return
	 */
	public String[] queryAllContactsName(boolean hasContactId)
	{
		if (contactHelper != null)
		{
			return contactHelper.getAllContactNames(hasContactId);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 异步查询所有联系人名
	 * 
	 * @param hasUserName
	 */
	public void asyncQueryContactsName(ContactListener listener, boolean hasUserName)
	{
		// The listener is called from the task's execute on the pool, not from this method, and is
		// not called at all if the helper is null.
		ContactNamesTask task = new ContactNamesTask(this, listener, hasUserName);
		WorkThreadManager.executeTaskInPool(task);
	}

	public long getLastContactsChangedTime()
	{
		return lastContactsChangedTime;
	}

	/**
	 * 异步获取通话记录对应联系人相关信息
	 */
	public void asyncQueryCallLogContactInfo()
	{
		CallLogRefreshTask task = new CallLogRefreshTask(this);
		WorkThreadManager.executeTaskInPool(task);
	}

	/**
	 * 查询联系人id
	 * 
	 * @param name
	 * @return
	 */
	public String queryContactId(String name)
	{
		if (contactAccessor != null)
		{
			return contactAccessor.getContactId(name);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据电话号码查询联系人
	 * 
	 * @param number
	 * @return
	 */
	public String queryContactNameByNumber(String number)
	{
		if (contactHelper != null)
		{
			return contactHelper.getContactNameByNumber(number);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据联系人名称查询联系人集合，可查询多个
	 * 
	 * @param hasContactId
	 * @param names
	 * @return
	 */
	public ArrayList<ContactSet> queryContactSetByNames(boolean hasContactId, List<String> names)
	{
		if (contactHelper != null)
		{
			return contactHelper.queryContactSetByNames(hasContactId, names);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据联系人名称查询联系人
	 * 
	 * @param hasContactId
	 * @param name
	 * @param multi
	 * @return
	 */
	public ArrayList<ContactSet> queryContactSetByName(boolean hasContactId, String name,
			boolean multi)
	{
		if (contactHelper != null)
		{
			return contactHelper.queryContactSetByName(hasContactId, name, multi);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据电话号码判断该联系人是否存在
	 * 
	 * @param number
	 * @return
	 */
	public boolean hasContactNumber(String number)
	{
		if (contactHelper != null)
		{
			return contactHelper.hasPhoneNumber(number);
		}
		else
		{
			return false;
		}
	}

	/**
	 * 获取最近通话联系人
	 * 
	 * @return
	 */
	public List<ContactSet> queryCallLogList()
	{
		if (contactHelper != null)
		{
			return contactHelper.queryCallLogContactSets();
		}
		else
		{
			return null;
		}
	}

	public Uri getContactUri()
	{
		if (contactAccessor != null)
			return contactAccessor.getContactUri();

		return null;
	}

	/**
	 * Each field is nulled after unregistering, so a second call does nothing.
	 */
	public void unregisterObserver()
	{
		if (contactObserver != null)
		{
			context.getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}
		
		if (callLogObserver != null)
		{
			context.getContentResolver().unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
	}

	/**
	 * 插入联系人
	 * 
	 * @param name
	 * @param number
	 */
	public void insertNewContacts(String name, String number)
	{
		if (contactAccessor != null)
		{
			// Does nothing when no accessor is set.
			contactAccessor.insertContact(name, number);
		}
	}
	
}
