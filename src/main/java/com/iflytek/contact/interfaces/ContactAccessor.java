/*
 * Reads contacts, SIM contacts and call-log entries from Android content providers, and builds
 * ContactSet results for exact and fuzzy name searches. Subclasses supply the provider URIs,
 * projections, sort order, selection strings and arguments, and the fill methods. The final query
 * methods here run the cursor loop, read columns by their position in the subclass projection, and
 * close the cursor in a finally block. Exceptions raised while a query runs are caught and turned
 * into an empty collection or null. queryContactSet and fuzzyQueryContactSets call the fill
 * methods while their own cursor is still open.
 */
package com.iflytek.contact.interfaces;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.iflytek.contact.entities.ContactItem;
import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;
import com.iflytek.contact.util.StringUtil;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人操作类
 * 包括插入联系人、查询联系人等
 * 
 */
public abstract class ContactAccessor
{
	/**
	 * Set once by the constructor and used for getContentResolver in every query. A null context
	 * throws inside each query's try block, so the caller gets the empty or null fallback instead
	 * of an exception.
	 */
	protected Context context = null;
	/**
	 * Projection used only by queryCallLog: the number, the cached name and the date of each call.
	 */
	protected static final String[] columns = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
			CallLog.Calls.DATE };

	public ContactAccessor(Context mContext)
	{
		context = mContext;
	}

	/**
	 * 获取联系人对应uri
	 * 
	 * @return
	 */
	public abstract Uri getContactUri();

	/**
	 * 插入联系人
	 * 
	 * @param contactName
	 * @param number
	 */
	public abstract void insertContact(String contactName, String number);

	/**
	 * 判断电话号码是否存在
	 * 
	 * @param number
	 * @return
	 */
	public abstract boolean hasNumber(String number);


	/**
	 * 查询联系人提供者provider的列名
	 * 
	 * @return
	 */
	protected abstract String[] getContactProjection();

	/**
	 * 查询联系人映射表存在外键联系人号码的列名
	 * 
	 * @return
	 */
	protected abstract String[] getNumberProjection();

	/**
	 * 获取查询联系人时的数据库排序字符串
	 * 
	 * @return
	 */
	protected abstract String getSortOrder();

	/**
	 * 获取根据名字查询联系人时的数据库时描述语
	 * 
	 * @param fuzzyQuery ->是否为模糊查询
	 * @return
	 */
	public abstract String buildSelection(boolean fuzzyQuery);

	/**
	 * 获取联系人大字段表映射的数据库表uri
	 * 
	 * @return
	 */
	public abstract Uri getDataUri();

	/**
	 * 获取数据库联系人大字段表的查询列属性
	 * 
	 * @return
	 */
	public abstract String[] getDataProjection();

	/**
	 * 获取从数据库匹配对应联系人名称的字符串数组
	 * @param name
	 * @param fuzzySearch
	 * @return
	 */
	public abstract String[] getMatchingNames(String name, boolean fuzzySearch);

	/**
	 * 通过联系人名称查询联系人id
	 * 
	 * @param name
	 * @return
	 */
	public abstract String getContactId(String name);

	/**
	 * 查询联系人电话号码（结果存到 contact 实例中）
	 * 
	 * @param name
	 */
	public abstract void fillNumbers(ContactSet contact, String name);

	/**
	 * 获取联系人昵称（结果存到 contact 实例中）
	 * 
	 * @param name
	 */
	public abstract void fillNickname(ContactSet contact, String name);

	/**
	 * 得到该联系人的所有邮箱地址（结果存到 contact 实例中）
	 * 
	 * @param name
	 */
	public abstract void fillEmails(ContactSet contact, String name);

	/**
	 * 得到该联系人隶属的组织信息
	 * 
	 * @param name
	 */
	public abstract void fillOrganization(ContactSet contact, String name);

	/**
	 * 获取根据电话号码查询联系人时使用的uri
	 * 
	 * @return
	 */
	protected abstract Uri getLookupUri();

	/**
	 * 查询所有联系人名
	 * 
	 * @return
	 */
	public final HashMap<String, String> queryContacts()
	{
		Cursor cursor = null;

		// build the query based on current search criteria
		String[] projection = getContactProjection();

		// Keyed by contact name with the phone number as value. If two rows share a name, the
		// later row overwrites the earlier one.
		HashMap<String, String> namePhoneMap = new HashMap<String, String>();
		try
		{

			// No selection is passed, so every row of the subclass contact URI is read, in
			// getSortOrder() order.
			cursor = context.getContentResolver().query(getContactUri(), projection, null, null,
					getSortOrder());
			if (cursor == null)
			{
				Logging.d("ViaFly_ContactAccessor", "queryContacts------cursor is null");

				return namePhoneMap;
			}
			else
			{
				if (cursor.getCount() == 0)
				{
					Logging.d("ViaFly_ContactAccessor", "queryContacts------cursor getCount == 0");
					return namePhoneMap;
				}

				// 联系人字段
				int idCount = cursor.getColumnIndex(projection[0]);
				int nameCount = cursor.getColumnIndex(projection[1]);

				while (cursor.moveToNext())
				{
					String phoneNum = cursor.getString(idCount);
					String name = cursor.getString(nameCount);
					// Rows without a number are dropped. A null name is still accepted, because
					// HashMap allows a null key.
					if(phoneNum != null)
					{
						namePhoneMap.put(name, phoneNum);
					}
				}
				Logging.d("ViaFly_ContactAccessor", "queryContacts_20------count = " + cursor.getCount());
			}
		}
		catch (Exception e)
		{
			// Any failure returns whatever entries were put into the map before the exception.
			return namePhoneMap;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
					cursor = null;
				}
				catch (IllegalStateException e)
				{
					// ignore it
				}
			}
		}

		return namePhoneMap;
	}

	public final List<ContactItem> querySimContacts()
	{
		Cursor cursor = null;
		ArrayList<ContactItem> sims = new ArrayList<ContactItem>();
		// One ContactType instance with code 9 is created before the loop and passed to every SIM
		// item built below.
		ContactType type = new ContactType();
		type.setTypeInt(9);
		try
		{
			// Queries the SIM address book provider with all columns and no filter. The columns
			// are then looked up by the names "name", "_id" and "number".
			cursor = context.getContentResolver().query(
					Uri.parse("content://icc/adn"), null, null, null, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					String number = cursor.getString(cursor.getColumnIndex("number"));
					number = StringUtil.filterNumber(number);
					// SIM entries without a name are skipped; an entry with a null number is still
					// kept.
					if (name != null)
					{
						ContactItem item = new ContactItem(id, name, null, number, null, type);
						sims.add(item);
					}
				}
				Logging.d("ViaFly_ContactAccessor", "querySIM-------count = " + cursor.getCount());
			}
			else
			{
				Logging.d("ViaFly_ContactAccessor", "querySIM-------cursor getCount = 0 or cursor is null");
			}
		}
		catch (Exception e)
		{
			return sims;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}

		return sims;
	}

	/**
	 * 根据电话号码查询对应联系人名
	 * 
	 * @param number
	 * @return
	 */
	public final String queryContactNameByNumber(String number)
	{
		Uri personUri = getLookupUri();
		// The number is URI-encoded before being appended as one path segment. For example, "+86
		// 10" becomes "%2B86%2010", so characters such as '+' or '/' cannot change the path.
		Uri uri = Uri.withAppendedPath(personUri, Uri.encode(number));
		String[] projection = getNumberProjection();
		Cursor cursor = null;
		String contactName = null;
		try
		{
			cursor = context.getContentResolver().query(uri, projection, null, null, null);

			if (cursor == null)
			{
				Logging.d("ViaFly_ContactAccessor", "queryContactByNumer--------cursor is null");
				return contactName;
			}
			else
			{
				if (cursor.getCount() == 0)
				{
					Logging.d("ViaFly_ContactAccessor", "queryContactByNumer--------cursor count is 0");

					return contactName;
				}

				// Only the first column of the first row is used, so getNumberProjection must list
				// the name column first.
				if (cursor.moveToFirst())
					contactName = cursor.getString(0);
			}
		}
		catch (Exception e)
		{
			// Unlike the empty-cursor paths, which return the still-null contactName, this path
			// returns null explicitly; callers cannot tell "not found" from "failed".
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
					cursor = null;
				}
				catch (IllegalStateException e)
				{
					// ignore it
				}
			}
		}
		return contactName;
	}

	/**
	 * 查询最近的通话记录（按号码分组）
	 * 
	 * @param limit
	 * @return
	 */
	public final HashMap<String, String> queryCallLog(int limit)
	{
		String order;
		// Appends a row limit to the provider's default order ("date DESC"). With limit 10 the
		// order clause becomes "date DESC limit 10", giving the newest ten groups.
		order = android.provider.CallLog.Calls.DEFAULT_SORT_ORDER + " limit " + limit;
		Cursor cursor = null;
		HashMap<String, String> callLogMap = new HashMap<String, String>();
		try
		{
			// The selection string relies on the provider wrapping the selection in parentheses.
			// "0==0) GROUP BY (number" then becomes "(0==0) GROUP BY (number)", collapsing all
			// calls from one number into a single row.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns,
					"0==0" + ") GROUP BY (number", null, order);
			String number;
			String callLogContent;
			if (cursor == null)
			{
				Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor is null");
				return callLogMap;
			}
			else
			{
				if (cursor.getCount() == 0)
				{
					Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor getCount == 0");
					return callLogMap;
				}
				int iNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
				int iname = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
				int iDate = cursor.getColumnIndex(CallLog.Calls.DATE);
				while (cursor.moveToNext())
				{
					number = cursor.getString(iNumber);
					callLogContent = cursor.getString(iname);
					String calllogDate = cursor.getString(iDate);
					// When the call log has no cached name, the filtered number is stored instead,
					// so each value is either a name or a number.
					if (callLogContent == null)
					{
						callLogContent = StringUtil.filterNumber(number);
					}
					// Keyed by the date string, so two rows with the same date value keep only the
					// last one. The HashMap also drops the newest-first order of the cursor.
					callLogMap.put(calllogDate, callLogContent);
				}
				Logging.d("ViaFly_ContactAccessor", "queryCallLog ----------------cursor getCount ==" + cursor.getCount());
			}
		}
		catch (Exception e)
		{
			return callLogMap;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return callLogMap;
	}

	/**
	 * 根据联系人名称查询对应联系人集合
	 * 
	 * @param contactId
	 * @param name
	 * @return
	 */
	
	public final ContactSet queryContactSet(String contactId, String name)
	{
		ContactSet contact = null;
		ArrayList<String> phoneNumberList = new ArrayList<String>();
		HashMap<String, ContactType> numberAndTypeHashMap = new HashMap<String, ContactType>();

		// Positional contract for getDataProjection: [0] number, [1] numeric type, [3] contact id,
		// and [4] custom label, which is read only when the type is 0. Index 2 is never read here.
		String[] projection = getDataProjection();
		// Exact-match selection and arguments. These calls are outside the try block, so an
		// exception thrown by them reaches the caller.
		String selection = buildSelection(false);
		String[] selectionArgs = getMatchingNames(name, false);

		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(getDataUri(), projection, selection,
					selectionArgs, null);
			if (cursor == null)
			{
				Logging.d("ViaFly_ContactAccessor", "queryContactSet ----------------cursor is null");
				// not get a cursor
				return null;
			}
			else
			{
				if (cursor.getCount() == 0)
				{
					Logging.d("ViaFly_ContactAccessor", "queryContactSet ----------------cursor size is 0");
					return null;
				}

				String id = null;
				String phoneNumber = null;

				while (cursor.moveToNext())
				{
					ContactType type = new ContactType();// 得到电话号码的类型

					// 得到号码
					phoneNumber = cursor.getString(cursor.getColumnIndex(projection[0]));

					// 对号码进行过滤
					phoneNumber = StringUtil.filterNumber(phoneNumber);

					int phoneNumberType = cursor.getInt(cursor.getColumnIndex(projection[1]));
					// 得到联系人id
					id = cursor.getString(cursor.getColumnIndex(projection[3]));
					type.setTypeInt(phoneNumberType);

					if (phoneNumberType == 0)
					{
						String phoneTypeName = cursor.getString(cursor.getColumnIndex(projection[4]));
						type.setTypeStr(phoneTypeName);
					}

					// Numbers are de-duplicated after filtering; the first row's type wins and
					// list order follows cursor order. For example, rows A(type 2), B(type 1),
					// A(type 3) give the list [A, B] and map A to type 2.
					if (!numberAndTypeHashMap.containsKey(phoneNumber))
					{
						numberAndTypeHashMap.put(phoneNumber, type);
						phoneNumberList.add(phoneNumber);
					}
				}

				// The ContactSet carries the contactId argument, while the fillEmails call below
				// uses the id read from the last cursor row.
				contact = new ContactSet(name, contactId);
				contact.setNumbers(phoneNumberList);
				contact.setNumberTypeHashMap(numberAndTypeHashMap);

				Logging.d("ViaFly_ContactAccessor", contact.getName().toString());
				for (int i = 0; i < contact.getNumbers().size(); i++)
				{
					Logging.d("ViaFly_ContactAccessor", contact.getNumbers().get(i));
				}

				fillEmails(contact, id);

				for (int i = 0; i < contact.getEmails().size(); i++)
				{
					Logging.d("ViaFly_ContactAccessor", contact.getEmails().get(i));
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including a null name or email list while logging, discards the
			// partly built set and returns null.
			return null;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
					cursor = null;
				}
				catch (IllegalStateException e)
				{
					// ignore it
				}
			}
		}

		return contact;

	}

	/**
	 * 根据名称模糊查询相似联系人集合
	 * 
	 * @param name
	 * @return
	 */
	public final ArrayList<ContactSet> fuzzyQueryContactSets(String name)
	{
		ArrayList<ContactSet> contactList = new ArrayList<ContactSet>();
		Cursor cursor = null;
		String[] projection = getContactProjection();
		// Fuzzy selection and arguments. These run outside the try block, like the exact query
		// above.
		String selection = buildSelection(true);
		String[] selectionArgs = getMatchingNames(name, true);
		try
		{
			cursor = context.getContentResolver().query(getContactUri(), projection, selection, selectionArgs, null);

			if (cursor == null)
			{
				Logging.d("ViaFly_ContactAccessor", "fuzzy_queryContactSet ----------------cursor is null");
				return contactList;
			}
			else
			{
				if (cursor.getCount() == 0)
				{
					Logging.d("ViaFly_ContactAccessor", "fuzzy_queryContactSet ----------------cursor size is 0");
				}
				else
				{
					while (cursor.moveToNext())
					{
						// Here projection[1] is read as the contact id and projection[0] as the
						// display name. Each fill call below is keyed by this id.
						String id = cursor.getString(cursor.getColumnIndex(projection[1]));
						//处理显示名字而不是别名
						name = cursor.getString(cursor.getColumnIndex(projection[0]));
						ContactSet contact = new ContactSet(name,null);
						// 填充昵称
						fillNickname(contact, id);
						// 填充邮箱地址
						fillEmails(contact, id);
						// 填充联系人电话号码
						fillNumbers(contact, id);
						//填充所属组织
						fillOrganization(contact, id);

						// Contacts with neither an email nor a number are left out. getEmails()
						// and getNumbers() must not be null after filling, or the loop ends in the
						// catch block.
						if (contact.getEmails().size() == 0 && contact.getNumbers().size() == 0)
						{
							continue;
						}
						contactList.add(contact);
					}
				}
			}
		}
		catch (Exception e)
		{
			// On failure the contacts already added are returned, so the result may be a partial
			// list rather than empty.
			return contactList;
		}
		finally
		{
			if (cursor != null)
			{
				try
				{
					cursor.close();
					cursor = null;
				}
				catch (IllegalStateException e)
				{
					// ignore it
				}
			}
		}

		return contactList;
	}

}
