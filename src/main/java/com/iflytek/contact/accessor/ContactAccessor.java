/*
 * Reads and writes contacts through the legacy android.provider.Contacts API (People, Phones,
 * ContactMethods, Organizations). getContactId turns a phone number into a person id. The fill
 * methods take such an id and load that person's phones, emails, postal addresses or organizations
 * into a ContactSet as a list plus a value-to-type map. The remaining overrides supply the base
 * accessor with URIs, projections, selections and sort order. Each query method swallows
 * exceptions and closes its cursor in finally.
 */
package com.iflytek.contact.accessor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.Intents.Insert;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;
import com.iflytek.contact.util.StringUtil;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <ul>
 * <li>类说明：联系人表的操作、 android 1.6 版本</li>
 * </ul>
 */
public final class ContactAccessor extends com.iflytek.contact.interfaces.ContactAccessor {
	/**
	 * Person name and row id, returned as the contact projection.
	 */
	private final static String[] nameIdColumns = {
		People.NAME,
		People._ID,
	};
	
	/**
	 * Single-column projection, so getContactId can read the person id at index 0.
	 */
	private final static String[] personColumns = {
		Contacts.Phones.PERSON_ID,
	};
	
	private final static String[] displayNameColumns = {
		Contacts.People.DISPLAY_NAME,
	};
	
	/**
	 * Used both by fillNickname and as the data projection returned by getDataProjection.
	 */
	private final static String[] phoneColumns = {
		Contacts.Phones.NUMBER,
		Contacts.Phones.TYPE,
		Contacts.People.NAME,
		Contacts.Phones.PERSON_ID,
		Contacts.Phones.LABEL,
	};
	
	private final static String[] phoneDetailColumns = {
		Contacts.People._ID,
		Contacts.People.NAME,
		Contacts.Phones.NUMBER,
		Contacts.Phones.TYPE,
		Contacts.Phones.LABEL,
	};
	
	/**
	 * Projection used by hasNumber.
	 */
	private final static String[] numberColumns = {
		Contacts.Phones.NUMBER,
	};
	
	/**
	 * 构造函数
	 */
	public ContactAccessor(Context context) {
		super(context);
	}

	@Override
	public final Uri getContactUri() {
		return Contacts.People.CONTENT_URI;
	}

	/**
	 * Matches the stored number string exactly and returns the person id of the first matching
	 * phone row. Returns null when number is null, when nothing matches or when the query throws.
	 */
	@Override
	public final String getContactId(String number) {
		String id = null;
		Cursor cursor = null;
		try {
			Uri uri = Contacts.Phones.CONTENT_URI;
			if (number == null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_16----------id is null");
			} else {
				cursor = context.getContentResolver().query(
						uri,
						personColumns,
						"phones.number = ?",
						new String[] { number },
						null);
				if (cursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------cursor is null");
					
				} else if (cursor.getCount() == 0) {
					Logging.d("ViaFly_ContactAccessor", "queryContactId_16---------cursor count is 0");
					
				} else if (cursor.moveToNext()) {
					id = cursor.getString(0);
					
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return id;
	}

	/**
	 * Loads every phone row for the person id; numbers go into the list in query order, each with
	 * its type in the map.
	 */
	@Override
	public final void fillNickname(ContactSet set, String id) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String, ContactType> hashMap = new HashMap<String, ContactType>();
		try {
			Uri uri = Contacts.Phones.CONTENT_URI;
			
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryPhone_20----id is null");
				
			} else {
				cursor = context.getContentResolver().query(uri, phoneColumns, Contacts.Phones.PERSON_ID + " = ?", new String[] { id }, null);
				if (cursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_16----phoneCursor is null");
					
				} else if (cursor.getCount() == 0) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_16----phoneCursor count is 0");
					
				} else {
					while (cursor.moveToNext()) {
						String phone = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER));
						int typeInt = cursor.getInt(cursor.getColumnIndex(Contacts.Phones.TYPE));
						ContactType contactType = new ContactType();
						contactType.setTypeInt(typeInt);
						
						// Type 0 is the custom type in this API, so the free-text label is kept
						// alongside it.
						if (typeInt == 0) {
							contactType.setTypeStr(cursor.getString(cursor.getColumnIndex(Contacts.Phones.LABEL)));
						}
						if (phone != null) {
							// 缓存获取到的电话信息
							hashMap.put(phone, contactType);
							list.add(phone);
						}
					}
				}
				// Also reached when the cursor has no rows, so the set then receives an empty list
				// and map instead of keeping its old values.
				set.setNumbers(list);
				set.setNumberTypeHashMap(hashMap);
				Logging.d("ViaFly_ContactAccessor", "queryPhone_16----phoneCursor count size = " + cursor.getCount());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Same pattern as the phone lookup, run on the email contact-method rows; DATA holds the
	 * address, and rows with a null address are skipped.
	 */
	@Override
	public final void fillEmails(ContactSet set, String id) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String, ContactType> hashMap = new HashMap<String, ContactType>();
		try {
			Uri uri = Contacts.ContactMethods.CONTENT_EMAIL_URI;
			
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryEmail_16----id is null");
				
			} else {
				cursor = context.getContentResolver().query(uri, null, Contacts.ContactMethods.PERSON_ID + " = ?", new String[] { id }, null);
				if (cursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_16----addreCursor is null");
					
				} else if (cursor.getCount() == 0) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_16----addreCursor count is 0");
					
				} else {
					while (cursor.moveToNext()) {
						// 获取邮箱地址
						String dataStr = cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.DATA));
						
						// 获取邮箱地址类型
						int typeInt = cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.TYPE));
						ContactType contactType = new ContactType();
						contactType.setTypeInt(typeInt);
						
						if (typeInt == 0) {
							contactType.setTypeStr(cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.LABEL)));
						}
						
						if (dataStr != null) {
							hashMap.put(dataStr, contactType);
							list.add(dataStr);
						}
					}
				}
				set.setEmails(list);
				set.setEmailsTypeHashMap(hashMap);
				
				Logging.d("ViaFly_ContactAccessor", "queryEmail_16----addreCursor count size = " + cursor.getCount());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Loads the person's postal addresses from the contact_methods sub-path of the people URI,
	 * keeping only KIND_POSTAL rows. Unlike the other fill methods, this one leaves the set
	 * untouched when the cursor is null or has no columns.
	 */
	@Override
	public final void fillNumbers(ContactSet set, String id) {
		Cursor cursor = null;
		ArrayList<String> addreList = new ArrayList<String>();
		HashMap<String, ContactType> hashMap = new HashMap<String, ContactType>();
		try {
			Uri uri = null;

			if (id == null) {
				android.util.Log.d("ViaFly_ContactAccessor", "queryAddre_16----id is null");
				
			} else {
				// For id "7" this queries People.CONTENT_URI followed by "/7/contact_methods".
				uri = Uri.withAppendedPath(Contacts.People.CONTENT_URI, id + "/contact_methods");
				cursor = context.getContentResolver().query(uri, null, null, null, null);
				if (cursor == null) {
					android.util.Log.d("ViaFly_ContactAccessor", "queryAddre_16----addreCursor is null");
					
				} else if (cursor.getColumnCount() == 0) {
					android.util.Log.d("ViaFly_ContactAccessor", "queryAddre_16----addreCursor count is 0");
					
				} else {
					while (cursor.moveToNext()) {
						// 获取通信地址
						String addreStr = cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.DATA));
						
						// 获取通信地址信息，然后判断是否为通信地址
						switch (cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.KIND))) {
						case Contacts.KIND_POSTAL:
							int typeInt = cursor.getInt(cursor.getColumnIndex(Contacts.ContactMethods.TYPE));
							ContactType contactType = new ContactType();
							contactType.setTypeInt(typeInt);

							if (typeInt == 0) {
								contactType.setTypeStr(cursor.getString(cursor.getColumnIndex(Contacts.ContactMethods.LABEL)));
							}
							if (addreStr != null) {
								hashMap.put(addreStr, contactType);
								addreList.add(addreStr);
							}
							break;
						default:
							break;
						}
					}
					set.setAddres(addreList);
					set.setAddresTypeHashMap(hashMap);
					
					android.util.Log.d("ViaFly_ContactAccessor", "queryAddre_16----addreCursor count size = " + cursor.getCount());
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}		
		}
	}
	
	/**
	 * Each organization row becomes one string of company and title. A row with neither is
	 * dropped, and the set fields are assigned only when the cursor has rows.
	 */
	@Override
	public final void fillOrganization(ContactSet set, String id) {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String, ContactType> hashMap = new HashMap<String, ContactType>();
		
		try {
			Uri uri = Contacts.Organizations.CONTENT_URI;

			if (id == null) {
				android.util.Log.d("ViaFly_ContactAccessor", "queryDepartment_16----id is null");
				
			} else {
				String where = Contacts.Organizations.PERSON_ID + " = ?";
				String[] selectionArgs = { id };
				cursor = context.getContentResolver().query(uri, null, where, selectionArgs, null);
				
				if (cursor == null) {
					android.util.Log.d("ViaFly_ContactAccessor", "queryDepartment_16----DepartmentCursor is null");
					
				} else if (cursor.getCount() == 0) {
					android.util.Log.d("ViaFly_ContactAccessor", "queryDepartment_16----DepartmentCursor count is 0");
					
				} else {
					while (cursor.moveToNext()) {
						// 获取公司名称
						String companyStr = cursor.getString(cursor.getColumnIndex(Contacts.Organizations.COMPANY));
						
						// 获取部门名称
						String departmentStr = cursor.getString(cursor.getColumnIndex(Contacts.Organizations.TITLE));
						
						// 获取部门类型
						int typeInt = cursor.getInt(cursor.getColumnIndex(Contacts.Organizations.TYPE));
						ContactType contactType = new ContactType();
						contactType.setTypeInt(typeInt);
						
						if (typeInt == 0) {
							contactType.setTypeStr(cursor.getString(cursor.getColumnIndex(Contacts.Organizations.LABEL)));
						}
						
						// Company and title are each followed by one space. For example, "Acme"
						// and "Engineer" give "Acme Engineer ".
						String allDepartmentStr = "";
						
						if (companyStr != null) {
							allDepartmentStr += companyStr + " ";
						}
						if (departmentStr != null) {
							allDepartmentStr = allDepartmentStr + departmentStr + " ";
						}
						if (allDepartmentStr.length() > 0) {
							hashMap.put(allDepartmentStr, contactType);
							list.add(allDepartmentStr);
						}
					}
					set.setDepartments(list);
					set.setDepartmentsTypeHashMap(hashMap);
				}
				cursor.close();
				
				android.util.Log.d("ViaFly_ContactAccessor", "queryDepartment_16----DepartmentCursor count size = " + cursor.getCount());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Opens the contacts insert screen with the name and number prefilled instead of writing the
	 * database, and always sets the phone type to mobile. FLAG_ACTIVITY_NEW_TASK lets the screen
	 * start from a non-Activity context. Errors are swallowed.
	 */
	@Override
	public final void insertContact(String name, String number) {
		try {
			Uri uri = Contacts.People.CONTENT_URI;
			Intent intent = new Intent(Intent.ACTION_INSERT, uri);
			if (name != null) {
				intent.putExtra(People.NAME, name);
			}
			if (number != null) {
				intent.putExtra(Insert.PHONE, number);
			}
			intent.putExtra(Insert.PHONE_TYPE, Contacts.Phones.TYPE_MOBILE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Looks at people with exactly this name, and ret reflects only the last row read, so rows
	 * [number, null] give false. A null cursor, no rows or an exception also give false.
	 */
	@Override
	public final boolean hasNumber(String name) {
		boolean ret = false;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Contacts.People.CONTENT_URI,
					numberColumns,
					Contacts.People.NAME + " = ?",
					new String[] { name },
					Contacts.People.NAME);// have a number?
			if (cursor == null) {
				Logging.d("ViaFly_ContactAccessor", "has_contact_number_16 ----------------------- cursor is null");
				
				ret = false;
			} else if (cursor.getCount() == 0) {
				Logging.d("ViaFly_ContactAccessor", "has_contact_number_16 ----------------------- cursor size is 0");
				
				ret = false;
			} else {
				ret = false;
				while (cursor.moveToNext()) {
					ret = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER)) != null;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return ret;
	}

	@Override
	protected final String[] getContactProjection() {
		return nameIdColumns;
	}

	@Override
	protected final String[] getNumberProjection() {
		return displayNameColumns;
	}

	@Override
	protected final String getSortOrder() {
		return People.NAME;
	}
	
	@Override
	protected final Uri getLookupUri() {
		return Phones.CONTENT_FILTER_URL;
	}

	@Override
	public final Uri getDataUri() {
		return Contacts.Phones.CONTENT_URI;
	}

	@Override
	public final String[] getDataProjection() {
		return phoneColumns;
	}

	/**
	 * Both forms hold one placeholder, matching the one-element array that getMatchingNames
	 * returns for the same fuzzy flag.
	 */
	@Override
	public final String buildSelection(boolean fuzzy) {
		return fuzzy ? People.NAME + " like ?" : People.NAME + " = ?";
	}

	@Override
	public final String[] getMatchingNames(String name, boolean fuzzy) {
		// Fuzzy mode wraps the processed name in % so that LIKE finds it anywhere in a name. Exact
		// mode passes the name unchanged, so "Li" gives ["Li"].
		return fuzzy ? new String[] { "%" + StringUtil.addWildcard(StringUtil.filterFixedNumber(name)) + "%" } : new String[] { name };
	}

}
