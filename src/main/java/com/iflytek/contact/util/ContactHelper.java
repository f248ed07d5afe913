package com.iflytek.contact.util;

import android.content.Context;

import com.iflytek.contact.entities.ContactItem;
import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.interfaces.ContactAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 联系人查询：在联系人访问者之上组合出名字列表、按名字查联系人、最近通话的联系人
 */
public class ContactHelper
{
	private final ContactAccessor accessor;

	/**
	 * 最近的通话记录：通话时间到名字（没有名字时为号码）
	 */
	private HashMap<String, String> callLog;

	public ContactHelper(Context context, ContactAccessor accessor)
	{
		this.accessor = accessor;
	}

	/**
	 * 所有联系人名，不重复
	 * 
	 * @param hasContactId true 时只要手机联系人（有联系人编号的），false 时也包括 SIM 卡联系人
	 */
	public String[] getAllContactNames(boolean hasContactId)
	{
		// A linked set drops duplicate names and keeps first-seen order, with contacts before SIM
		// entries.
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		// 联系人表：编号到名字
		for (String name : accessor.queryContacts().values())
		{
			if (name != null)
			{
				names.add(name);
			}
		}
		if (!hasContactId)
		{
			List<ContactItem> sims = accessor.querySimContacts();
			// A null SIM list counts as empty.
			if (sims != null)
			{
				for (ContactItem item : sims)
				{
					if (item.getName() != null)
					{
						names.add(item.getName());
					}
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public String getContactNameByNumber(String number)
	{
		return accessor.queryContactNameByNumber(number);
	}

	public boolean hasPhoneNumber(String number)
	{
		return accessor.hasNumber(number);
	}

	/**
	 * 重新读取最近 limit 个号码的通话记录
	 */
	public synchronized void queryCallLog(int limit)
	{
		callLog = accessor.queryCallLog(limit);
	}

	/**
	 * 最近通话的联系人，最近的在前；只有号码（不是联系人）的通话不在其中
	 */
	public ArrayList<ContactSet> queryCallLogContactSets()
	{
		HashMap<String, String> log;
		synchronized (this)
		{
			// If queryCallLog was never called, the first use loads the last 10 numbers.
			if (callLog == null)
			{
				callLog = accessor.queryCallLog(10);
			}
			// The loop reads this local outside the lock, so a concurrent queryCallLog only swaps
			// the field.
			log = callLog;
		}
		// Keys are call times as decimal strings; reverse order puts the newest first. Keys that
		// are not numbers are skipped.
		TreeMap<Long, String> byDate = new TreeMap<Long, String>(Collections.reverseOrder());
		for (Map.Entry<String, String> entry : log.entrySet())
		{
			try
			{
				byDate.put(Long.valueOf(entry.getKey()), entry.getValue());
			}
			catch (NumberFormatException e)
			{
			}
		}
		ArrayList<ContactSet> sets = new ArrayList<ContactSet>();
		LinkedHashSet<String> seen = new LinkedHashSet<String>();
		for (String name : byDate.values())
		{
			// Each name is handled once, at its most recent call.
			if (name == null || !seen.add(name))
			{
				continue;
			}
			// findContactId gives null for a name missing from the contact table; the entry is
			// kept only if the accessor still returns a set.
			ContactSet set = accessor.queryContactSet(findContactId(name), name);
			if (set != null)
			{
				sets.add(set);
			}
		}
		return sets;
	}

	/**
	 * 按名字查联系人
	 * 
	 * @param hasContactId 是否查出联系人编号
	 * @param multi true 时按名字模糊查询多个联系人，否则只查名字相同的一个
	 */
	public ArrayList<ContactSet> queryContactSetByName(boolean hasContactId, String name, boolean multi)
	{
		if (multi)
		{
			return accessor.fuzzyQueryContactSets(name);
		}
		ArrayList<ContactSet> sets = new ArrayList<ContactSet>();
		ContactSet set = accessor.queryContactSet(hasContactId ? findContactId(name) : null, name);
		if (set != null)
		{
			sets.add(set);
		}
		return sets;
	}

	/**
	 * 名字对应的联系人编号，没有时为 null
	 */
	private String findContactId(String name)
	{
		for (Map.Entry<String, String> entry : accessor.queryContacts().entrySet())
		{
			// name must not be null. When names repeat, the first matching id wins.
			if (name.equals(entry.getValue()))
			{
				return entry.getKey();
			}
		}
		return null;
	}

	public ArrayList<ContactSet> queryContactSetByNames(boolean hasContactId, List<String> names)
	{
		ArrayList<ContactSet> sets = new ArrayList<ContactSet>();
		for (String name : names)
		{
			sets.addAll(queryContactSetByName(hasContactId, name, false));
		}
		return sets;
	}
}
