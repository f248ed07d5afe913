/*
 * Reads the Android system contacts provider through ContentResolver queries and opens the system
 * screen for adding a contact. The fill methods take a contact id and give a ContactSet a list of
 * values plus a map from each value to a ContactType. Type 0 rows also carry the label text stored
 * in the row. getContactId and hasNumber each answer one lookup, by number suffix or by exact
 * display name. The getters hand out URIs, projections, a sort order and a selection with matching
 * arguments. Every query closes its cursor in a finally block.
 */
package com.iflytek.contact.accessor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;
import com.iflytek.contact.interfaces.ContactAccessor;
import com.iflytek.contact.util.StringUtil;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Final subclass of ContactAccessor; its only state is the inherited context, which every query
 * uses to reach the ContentResolver.
 */
public final class SystemContactAccessor extends ContactAccessor {
	/**
	 * Display name and id columns, handed out by getContactProjection.
	 */
	private final static String[] nameIdProjection = {
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts._ID };
	private final static String[] idHasPhoneProjection = {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.HAS_PHONE_NUMBER };
	/**
	 * Single-column projection used by getContactId, which reads column 0 of the first row.
	 */
	private final static String[] contactIdProjection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
	/**
	 * Handed out by getNumberProjection; it asks only for the display name.
	 */
	private final static String[] displayNameProjection = { ContactsContract.Contacts.DISPLAY_NAME };
	/**
	 * The order matters: fillNumbers looks up its columns by position in this array, with index 0
	 * the number, 1 the type and 4 the custom label.
	 */
	private final static String[] phoneProjection = { Phone.NUMBER, Phone.TYPE, Phone.DISPLAY_NAME, Phone.CONTACT_ID, Phone.LABEL };
	/**
	 * Used by hasNumber to read only the has-phone flag of contacts matched by name.
	 */
	private final static String[] hasPhoneProjection = { ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER };

	public SystemContactAccessor(Context context) {
		super(context);
	}
	
	@Override
	public final Uri getContactUri() {
		return ContactsContract.Contacts.CONTENT_URI;
	}
	
	/**
	 * 根据电话号码查找联系人id
	 */
	@Override
	public final String getContactId(String number) {
		Cursor cursor = null;
		try {
			// LIKE with a leading % matches any stored number that ends with the given digits, so
			// "12345" finds "13812345".
			String selection = Phone.NUMBER + " like ?";
			if (number == null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20----id is null");
				return null;
			}
			String[] args = { "%" + number };
			cursor = context.getContentResolver().query(Phone.CONTENT_URI, contactIdProjection, selection, args, null);
			if (cursor == null) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20--------cursor is null");
				return null;
			}
			if (0 == cursor.getCount()) {
				Logging.d("ViaFly_ContactAccessor", "queryContactId_20--------cursor count is 0");
				return null;
			}
			// The loop body returns on the first row, so only one id comes back even when several
			// contacts share the suffix; the provider's row order decides which one.
			while (cursor.moveToNext()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the first row could not be read or an exception was thrown.
		return null;
	}

	/**
	 * 查找联系电话
	 */
	@Override
	public final void fillNumbers(ContactSet set, String id) {
		Cursor dataCursor = null;
		ArrayList<String> listPhone = new ArrayList<String>();
		HashMap<String, ContactType> hashMapPhoneType = new HashMap<String, ContactType>();
		
		try {
			// A null id leaves the set untouched; the lists are only stored in the else branch.
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryPhone_20----id is null");
			} else {
				String[] args = { id };
				dataCursor = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, Phone.CONTACT_ID + " = ?", args, null);
				if (dataCursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_20----phoneCursor is null");
				} else if (0 == dataCursor.getCount()) {
					Logging.d("ViaFly_ContactAccessor", "queryPhone_20----phoneCursor count is 0");
				} else {
					// Each phone row adds its number to the list and maps it to its type; a
					// repeated number is listed twice, but the map keeps only the type of the last
					// row.
					while (dataCursor.moveToNext()) {
						int index = dataCursor.getColumnIndex(phoneProjection[0]);
						String number = dataCursor.getString(index);
						int pType = dataCursor.getInt(dataCursor.getColumnIndex(phoneProjection[1]));
						ContactType phoneType = new ContactType();
						phoneType.setTypeInt(pType);
						// 0 is the provider's custom type, whose text lives in the LABEL column,
						// index 4 of phoneProjection.
						if (pType == 0) {
							//获取自定义的类型
							phoneType.setTypeStr(dataCursor.getString(dataCursor.getColumnIndex(phoneProjection[4])));
						}
						
						if (number != null) {
							Logging.d("ViaFly_ContactAccessor", "queryPhone_20  add phone:"+number+" int:"+phoneType.getTypeInt()+" Str:"+phoneType.getTypeStr());
							hashMapPhoneType.put(number, phoneType);
							listPhone.add(number);
						}
					}
				}
				// Runs even when the cursor is empty, so the set's earlier numbers are replaced by
				// empty collections.
				set.setNumbers(listPhone);
				set.setNumberTypeHashMap(hashMapPhoneType);
				Logging.d("ViaFly_ContactAccessor", "queryPhone_20----phoneCursor count size = " + dataCursor.getCount());
			}
		} catch (Exception e) {
			// 查询失败时直接返回
		} finally {
			if (dataCursor != null)
				dataCursor.close();
		}
	}

	/**
	 * 查找邮箱
	 */
	@Override
	public final void fillEmails(ContactSet set, String id) {
		Cursor mailCursor = null;
		ArrayList<String> listMail = new ArrayList<String>();
		HashMap<String, ContactType> hashMapMailType = new HashMap<String, ContactType>();
		try {
			if (id == null) {
				Logging.d("ViaFly_ContactAccessor", "queryEmail_20----id is null");
			} else {
				String[] args = { id };
				// A null projection returns all columns, so every column is looked up by name.
				mailCursor = context.getContentResolver().query(Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", args, null);
				if (mailCursor == null) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_20----emailCursor is null");
				} else if (0 == mailCursor.getCount()) {
					Logging.d("ViaFly_ContactAccessor", "queryEmail_20----emailCursor count is 0");
				} else {
					while (mailCursor.moveToNext()) {
						String email = mailCursor.getString(mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
						int eType = mailCursor.getInt(mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						ContactType emailType = new ContactType();
						emailType.setTypeInt(eType);
						if (eType == 0) {
							//获取自定义的类型
							emailType.setTypeStr(mailCursor.getString(mailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)));
						}
						
						if (email != null) {
							hashMapMailType.put(email, emailType);
							listMail.add(email);
						}
					}
				}
				// An empty result likewise overwrites any emails the set already held.
				set.setEmails(listMail);
				set.setEmailsTypeHashMap(hashMapMailType);
				Logging.d("ViaFly_ContactAccessor", "queryEmail_20----emailCursor count size = " + mailCursor.getCount());
			}
		} catch (Exception e) {
			// 查询失败时直接返回
		} finally {
			if (mailCursor != null)
				mailCursor.close();
		}
	}

	/**
	 * 查找地址
	 */
	@Override
	public final void fillNickname(ContactSet set, String id) {
		Cursor otherInfoCursor = null;
		ArrayList<String> listAddres = new ArrayList<String>();
		HashMap<String, ContactType> hashMapAddresType = new HashMap<String, ContactType>();
		try {
			if (id == null) {
				Log.d("ViaFly_ContactAccessor", "queryOtherInfoSet_20----id is null");
			} else {
				// The two arguments fill the two placeholders in order: the contact id, then the
				// postal-address MIME type, so only address rows come back.
				String[] args = { id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
				otherInfoCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", args, null);
				if (otherInfoCursor == null) {
					Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----otherInfoCursor is null");
				} else if (0 == otherInfoCursor.getCount()) {
					Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----otherInfoCursor is 0");
				} else {
					while (otherInfoCursor.moveToNext()) {
						//邮政信箱
						String poBox = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data5"));
						//街道
						String street = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data4"));
						//社区
						String neighborhood = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data6"));
						//城市
						String city = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data7"));
						//州/地区
						String region = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data8"));
						//邮编
						String postcode = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data9"));
						//国家
						String country = otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data10"));
						
						int aType = otherInfoCursor.getInt(otherInfoCursor.getColumnIndex("data2"));
						ContactType addressType = new ContactType();
						addressType.setTypeInt(aType);
						
						if (aType == 0) {
							//获取自定义的类型
							addressType.setTypeStr(otherInfoCursor.getString(otherInfoCursor.getColumnIndex("data3")));
						}

						// Each non-null part gets a trailing space, and country comes before
						// postcode; street "1 Main St", city "Hefei" and postcode "230000" with
						// the rest null give "1 Main St Hefei 230000 ".
						String poBoxStr = (null != poBox) ? poBox + " " : "";
						String streetStr = (null != street) ? street + " " : "";
						String neighborhoodStr = (null != neighborhood) ? neighborhood + " " : "";
						String cityStr = (null != city) ? city + " " : "";
						String regionStr = (null != region) ? region + " " : "";
						String countryStr = (null != country) ? country + " " : "";
						String postcodeStr = (null != postcode) ? postcode + " " : "";
						
						String addres = poBoxStr + streetStr + neighborhoodStr +cityStr +regionStr +countryStr +postcodeStr;
						
						// Only a row with all seven parts null yields "" and is dropped; an empty
						// but non-null part still adds a space and keeps the row.
						if (addres.length() > 0) {
							hashMapAddresType.put(addres, addressType);
							listAddres.add(addres);
						}
					}
				}
				
				// Stored even when no rows matched, replacing earlier addresses with empty
				// collections.
				set.setAddres(listAddres);
				set.setAddresTypeHashMap(hashMapAddresType);
				Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----otherInfoCursor count size = " + otherInfoCursor.getCount());
			}
		} catch (Exception e) {
			// 查询失败时直接返回
		} finally {
			if (otherInfoCursor != null)
				otherInfoCursor.close();
		}
	}

	/**
	 * 查找部门
	 */
	@Override
	public final void fillOrganization(ContactSet set, String id) {
		Cursor departmentCursor = null;
		ArrayList<String> listDepartment = new ArrayList<String>();
		HashMap<String, ContactType> hashMapDepartment = new HashMap<String, ContactType>();
		try {
			if (id == null) {
				Log.d("ViaFly_ContactAccessor", "queryDepartmentSet_20----id is null");
			} else {
				// The arguments pair the contact id with the Organization MIME type, so only
				// company or title rows are read.
				String[] args = { id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
				departmentCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", args, null);
				if (departmentCursor == null) {
					Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----departmentCursor is null");
				} else if (0 == departmentCursor.getCount()) {
					Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----departmentCursor is 0");
				} else {
					while (departmentCursor.moveToNext()) {
						String orgName = departmentCursor.getString(departmentCursor.getColumnIndex(Organization.COMPANY));
						String title = departmentCursor.getString(departmentCursor.getColumnIndex(Organization.TITLE));
						
						// data2 and data3 are the generic type and label columns of a data row, as
						// in fillNickname.
						int dType = departmentCursor.getInt(departmentCursor.getColumnIndex("data2"));
						ContactType depType = new ContactType();
						depType.setTypeInt(dType);
						
						if (dType == 0) {
							//获取自定义的类型
							depType.setTypeStr(departmentCursor.getString(departmentCursor.getColumnIndex("data3")));
						}
						
						String orgNameStr = "";
						// Company and title are each followed by one space, e.g.
						// "Acme" and "Manager" give "Acme Manager ".
						orgNameStr = (null != orgName) ? orgName + " " : "";
						String titleStr = "";
						titleStr = (null != title) ? title + " " : "";
						
						String department = orgNameStr + titleStr;
						
						// A row with both company and title null gives "" and is skipped;
						// duplicates collapse in the map as with numbers.
						if (department.length() > 0) {
							hashMapDepartment.put(department, depType);
							listDepartment.add(department);
						}
					}
				}
				
				// Empty collections replace the set's departments when nothing matched.
				set.setDepartments(listDepartment);
				set.setDepartmentsTypeHashMap(hashMapDepartment);
				Log.d("ViaFly_ContactAccessor", "queryOtherInfo_20----departmentCursor count size = " + departmentCursor.getCount());
			}
		} catch (Exception e) {
			// 查询失败时直接返回
		} finally {
			if (departmentCursor != null)
				departmentCursor.close();
		}
	}

	/**
	 * 查找是否有联系电话
	 */
	@Override
	public final boolean hasNumber(String name) {
		Cursor contactHasNumberCursor = null;
		String args[] = { name };
		try {
			// Matches the display name exactly; the sort order only decides which of several
			// same-named contacts comes first, and it uses the same SDK check as getSortOrder.
			contactHasNumberCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, hasPhoneProjection, ContactsContract.Contacts.DISPLAY_NAME + " = ?", args, (Integer.parseInt(Build.VERSION.SDK) >= 8) ? ContactsContract.Contacts.SORT_KEY_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME);
			if (contactHasNumberCursor == null) {
				Logging.d("ViaFly_ContactAccessor", "has_contact_number_20 ----------------------- cursor is null");
				return false;
			}
			if (0 == contactHasNumberCursor.getCount()) {
				Logging.d("ViaFly_ContactAccessor", "has_contact_number_20 ----------------------- cursor size is 0");
				return false;
			}

			// 只看第一条记录
			if (contactHasNumberCursor.moveToNext()) {
				int hasPhoneNumber = contactHasNumberCursor.getInt(contactHasNumberCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// HAS_PHONE_NUMBER holds 1 when the contact has at least one number and 0
				// otherwise.
				if (hasPhoneNumber > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactHasNumberCursor != null)
				contactHasNumberCursor.close();
		}
		return false;
	}

	/**
	 * 打开新建联系人界面
	 */
	@Override
	public final void insertContact(String name, String number) {
		try {
			// This only opens the system editor with prefilled fields; nothing is written until
			// the user saves there.
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			if (null != name) { 
				intent.putExtra(ContactsContract.Intents.Insert.NAME, name); 
			}
			if (null != number) { 
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, number); 
			}
			// The mobile phone type is set even when number is null.
			intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, otherwise
			// startActivity throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final String[] getContactProjection() {
		return nameIdProjection;
	}

	@Override
	protected final String[] getNumberProjection() {
		return displayNameProjection;
	}

	@Override
	protected final String getSortOrder() {
		// Build.VERSION.SDK is a numeric string; from API level 8 on the primary sort key is used,
		// otherwise the display name.
		return (Integer.parseInt(Build.VERSION.SDK) >= 8) ? ContactsContract.Contacts.SORT_KEY_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME;
	}
	
	@Override
	protected final Uri getLookupUri() {
		// The phone-lookup filter URI, to which a phone number is appended as a path segment
		// before querying.
		return PhoneLookup.CONTENT_FILTER_URI;
	}

	@Override
	public final Uri getDataUri() {
		return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	}

	@Override
	public final String[] getDataProjection() {
		return phoneProjection;
	}
	
	@Override
	public final String buildSelection(boolean shouldFilterFixedNumber) {
		// Must be used together with getMatchingNames and the same flag. true gives a LIKE on the
		// display name, and false gives exact equality; each has one placeholder.
		String selection = (shouldFilterFixedNumber) ? ContactsContract.Contacts.DISPLAY_NAME + " like ?" : ContactsContract.Contacts.DISPLAY_NAME + " = ?";
		return selection;
	}

	@Override
	public final String[] getMatchingNames(String name, boolean filterFixedNumber) {
		// With the flag set, the name goes through StringUtil.filterFixedNumber and then
		// addWildcard, and the result is wrapped in % on both sides so LIKE matches it anywhere in
		// the name. Without the flag the raw name is the single argument for the equality test.
		return (filterFixedNumber) ? new String[] {"%" + StringUtil.addWildcard(StringUtil.filterFixedNumber(name)) + "%" } : new String[] { name };
	}
}
