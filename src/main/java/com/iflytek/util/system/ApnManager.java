/*
 * Finds, creates and selects an operator-specific APN row in the system telephony provider, and
 * classifies the preferred APN as wap, net, 3G or Wi-Fi for the current SIM. checkAndSetDefaultAPN
 * drives the write path: findMatchingApnId scans every carrier row through checkAPNisTrue,
 * insertApn adds a fixed profile when none matches, and setDefaultApnId points the preferred-APN
 * row at the chosen id. getDefaultAPN and readApnEntity feed every read path. When the provider
 * throws SecurityException, reads fall back to ConnectivityManager data and writes report failure.
 */
package com.iflytek.util.system;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.util.log.Logging;

public class ApnManager {
	
	private final static String TAG = "ApnManager";

	private Context context;

	/**
	 * SIM type, MCC, MNC and operator numeric are read once in the constructor, so this instance
	 * never sees a later SIM change.
	 */
	private SimType simType;
	
	private String mcc;
	private String mnc;
	
	private String simOperator;

	/**
	 * Table of all APN rows, used for scanning, inserting and deleting.
	 */
	private final static Uri carriersUri = Uri.parse("content://telephony/carriers");
	
	/**
	 * Holds the single preferred APN; read by getDefaultAPN and updated by setDefaultApnId.
	 */
	private final static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	
	
	public ApnManager(Context context, SimInfoManager simManager) {
		this.context = context;	
		simType = simManager.getSimType();
		
		mcc = simManager.getMCCNumber();
		mnc = simManager.getMNCNumber();
		
		simOperator = simManager.getSimOperator();
	}
	
	/**
	 * Same as the other constructor but builds its own SimInfoManager from the context.
	 */
	public ApnManager(Context context) {
		this.context = context;
		SimInfoManager simManager = new SimInfoManager(this.context);
		simType = simManager.getSimType();
		
		mcc = simManager.getMCCNumber();
		mnc = simManager.getMNCNumber();
		
		simOperator = simManager.getSimOperator();
	}
	
	/**
	 * Returns true when a matching row already exists or a new one was inserted, and in both cases
	 * makes that row the preferred APN; returns false for a missing or unknown SIM or a failed
	 * insert.
	 */
	public boolean checkAndSetDefaultAPN(APNType apnType) {
		boolean isCheck = false;
		
		// With no usable SIM type, nothing is read from or written to the provider.
		if (simType == SimType.NULL) {
			Logging.e(TAG, "checkAndSetDefaultAPN error,_simType is null");
		} else if (simType == SimType.UNKNOWN) {
			Logging.e(TAG, "checkAndSetDefaultAPN error,_simType is Unknown");
		} else {
			int id = findMatchingApnId(apnType);
			// No valid row exists, so a new one is inserted and then made the preferred APN.
			if (id == -1) {
				id = insertApn(apnType);
				if (id == -1) {
					isCheck = false;
				} else {
					setDefaultApnId(id);
					isCheck = true;
				}
			} else {
				// The preference is rewritten only when it differs from the match, or when no
				// preferred APN can be read at all.
				APNEntity defaultApn = getDefaultAPN();
				if (null == defaultApn || id != defaultApn.getId()) {
					setDefaultApnId(id);
				}
				isCheck = true;
			}
		}

		return isCheck;
	}

	/**
	 * 根据给定的类型，返回给定的是否是合法可用的apn
	 */
	public boolean checkAPNisTrue(APNEntity apn, APNType apnType) {

		// A row must carry the SIM's own MCC and MNC before its type is judged; for NET on a China
		// Telecom SIM, a row passes only if it is not wap and has a non-empty user and password.
		boolean isCheck = true;

		if (apn == null) {
			isCheck = false;
			Logging.e(TAG, "checkAPNisTrue false,apn is null");
		} else if (!mcc.equals(apn.getMcc())
				|| !mnc.equals(apn.getMnc())) {
			Logging.w(TAG, "checkAPNisTrue false, apn.mcc or apn.mnc is wrong");
			isCheck = false;
		} else {
			// Any requested type other than WAP and NET accepts either a valid wap or a valid net
			// row.
			if (APNType.WAP == apnType) {
				isCheck = isValidWapApn(apn);
			} else if (APNType.NET == apnType) {
				isCheck = isValidApn(apn);
			} else {
				isCheck = isValidApn(apn) || isValidWapApn(apn);
			}
		}
		return isCheck;
	}

	/**
	 * 以枚举的形式返回当前的APN
	 * <p>
	 * 会区分CMNET/UNINET/中国电信这三大网络
	 */
	public ApnAccessorType getAPNType() {
		// The preferred APN decides wap versus net per operator; a null APN counts as net, because
		// isWapApn(null) is false.
		ApnAccessorType retval = ApnAccessorType.cmnet;
		
		APNEntity apn = getDefaultAPN();
		switch (simType) {
		case CHINA_MOBILE:
			if (isWapApn(apn)) {
				retval = ApnAccessorType.cmwap;
			} else {
				retval = ApnAccessorType.cmnet;
			}
			break;
		case CHINA_UNICOM:
			if (isWapApn(apn)) {
				retval = ApnAccessorType.uniwap;
			} else {
				retval = ApnAccessorType.uninet;
			}
			break;
		case CHINA_TELECOM:
			if (isWapApn(apn)) {
				retval = ApnAccessorType.ctwap;
			} else {
				retval = ApnAccessorType.ctnet;
			}
			break;
		// A SIM type of NULL reports wifi without looking at the APN.
		case NULL:
			retval = ApnAccessorType.wifi;
			break;
		default:
			// 其他SIM类型只返回 net 或者wifi
			boolean match = apn != null && ApnAccessorType.wifi.toString().equals(apn.getApn());
			// An APN named exactly "wifi" comes from getDefaultAPN's connectivity fallback when
			// the active network is Wi-Fi.
			retval = match ? ApnAccessorType.wifi : ApnAccessorType.cmnet;
			break;
		}
		return retval;
	}

	/**
	 * 同<code>getAPNType()</code>，增加了G3类型的apn
	 */
	public ApnAccessorType getAllAPNType() {
		// Like getAPNType, but China Unicom names containing "3g" map to the g3 variants, and
		// unrecognised SIM types default to g3net instead of cmnet.
		ApnAccessorType retval = ApnAccessorType.g3net;
		
		APNEntity apn = getDefaultAPN();
		switch (simType) {
		case CHINA_MOBILE:
			if (isWapApn(apn)) {
				retval = ApnAccessorType.cmwap;
			} else {
				retval = ApnAccessorType.cmnet;
			}
			break;
		case CHINA_UNICOM:
			if (isWapApn(apn)) {
				// For example a China Unicom APN named "3gwap" with a proxy set gives g3wap, while
				// "uniwap" with a proxy gives uniwap.
				if (isG3Apn(apn)) {
					retval = ApnAccessorType.g3wap;
				} else {
					retval = ApnAccessorType.uniwap;
				}
			} else {
				if (isG3Apn(apn)) {
					retval = ApnAccessorType.g3net;
				} else {
					retval = ApnAccessorType.uninet;
				}
			}
			break;
		case CHINA_TELECOM:
			if (isWapApn(apn)) {
				retval = ApnAccessorType.ctwap;
			} else {
				retval = ApnAccessorType.ctnet;
			}
			break;
		case NULL:
			retval = ApnAccessorType.wifi;
			break;
		default:
			// 其他SIM类型只返回 net 或者wifi
			boolean match = apn != null && ApnAccessorType.wifi.toString().equals(apn.getApn());
			retval = match ? ApnAccessorType.wifi : ApnAccessorType.g3net;
			break;
		}
		return retval;
	}

	/**
	 * Returns false when there is no preferred APN, or when the SIM is not one of the three named
	 * operators.
	 */
	public boolean isWapApn() {
		APNEntity apn = getDefaultAPN();
		if (apn == null) {
			return false;
		}
		
		boolean retval = false;
		switch (simType) {
		case CHINA_MOBILE:
			retval = isWapApn(apn);
			break;
		case CHINA_UNICOM:
			retval = isWapApn(apn);
			break;
		case CHINA_TELECOM:
			retval = isWapApn(apn);
			break;
		}
		
		return retval;
	}

	/**
	 * 根据给定的APN是否是wap类型
	 */
	public boolean isWapApn(APNEntity apn) {
		// An APN counts as wap only if its proxy is non-empty and its name contains "wap" in any
		// letter case; "CMWAP" with a proxy is wap, while "cmwap" with an empty proxy is not.
		boolean isWap = false;
		
		if (apn != null) {
			String proxy = apn.getProxy(), name = apn.getApn();
			if (!TextUtils.isEmpty(proxy)) {
				if (name != null && name.toLowerCase().contains("wap")) {
					isWap = true;
				}
			}
		}
		
		return isWap;
	}

	public boolean isG3Apn(APNEntity apn) {
		boolean isG3 = false;
		
		if (apn != null) {
			String name = apn.getApn();
			// Match is case-insensitive, so "3GNET" is 3G and "uninet" is not.
			if (name != null && name.toLowerCase().contains("3g")) {
				isG3 = true;
			}
		}
		
		return isG3;
	}

	/**
	 * 根据给定的apn，判断其是否是有效的wap
	 */
	private boolean isValidWapApn(APNEntity apn) {
		// For China Mobile and China Unicom, a wap APN is valid with the fixed proxy string in
		// either of its two spellings and port "80"; for China Telecom, its own fixed proxy and
		// port "80" are needed.
		boolean isValid = false;
		if (isWapApn(apn)) {
			String proxy = apn.getProxy(), port = apn.getPort();
			switch (simType) {
			case CHINA_MOBILE:
			case CHINA_UNICOM:
				if (TextUtils.isEmpty(proxy)) {
					// 代理为空时也视为有效
					isValid = true;
				} else if (("10.0.0.172".equals(proxy) || "010.000.000.172".equals(proxy))
						&& "80".equals(port)) {
					isValid = true;
				}
				break;
			case CHINA_TELECOM:
				if (TextUtils.isEmpty(proxy)) {
					// 代理为空时也视为有效
					isValid = true;
				} else if (("10.0.0.200".equals(proxy) || "010.000.000.200".equals(proxy))
						&& "80".equals(port)) {
					isValid = true;
				}
				// China Telecom wap rows also need both a user and a password.
				if (isValid && (TextUtils.isEmpty(apn.getUser()) || TextUtils.isEmpty(apn.getPassword()))) {
					isValid = false;
				}
				break;
			// Other SIM types accept any APN that isWapApn accepts.
			default:
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	/**
	 * 检查给定的APN是否为可用的apn
	 */
	private boolean isValidApn(APNEntity apn) {
		// Any non-wap APN is valid, except that China Telecom also needs a non-empty user and
		// password.
		boolean isValid = true;
		if (isWapApn(apn)) {
			isValid = false;
		} else if (simType == SimType.CHINA_TELECOM) {
			if (TextUtils.isEmpty(apn.getUser()) || TextUtils.isEmpty(apn.getPassword())) {
				isValid = false;
			}
		}
		return isValid;
	}

	/*
	 * 检查本设备中是否有合法的apn，如果有就返回id，没有就返回-1
	 */
	private int findMatchingApnId(APNType apnType) {
		// Walks rows from the first and returns the _id of the first one checkAPNisTrue accepts;
		// returns -1 when the query yields no cursor, nothing matches, or SecurityException is
		// thrown.
		try {
			int id = -1;
			Cursor cursor = context.getContentResolver().query(carriersUri, null, null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < count; i++) {
					APNEntity apn = readApnEntity(cursor);
					boolean result = checkAPNisTrue(apn, apnType);
					if (result) {
						// The loop stops here, so later matching rows are never considered.
						id = cursor.getShort(cursor.getColumnIndex("_id"));
						break;
					} else {
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			return id;
		} catch (SecurityException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/*
	 *	添加apn到系统 
	 */
	private int insertApn(APNType apnType) {
		try {
			// Builds a fixed profile: WAP gets a proxy and port 80, any other APNType gets the net
			// profile, and SIM types other than China Unicom and China Telecom get the China
			// Mobile profile.
			ContentValues values = new ContentValues();
			switch (apnType) {
			case WAP:
				if (simType == SimType.CHINA_UNICOM) {
					values.put("name", "uniwap");
					values.put("apn", "uniwap");
					values.put("proxy", "10.0.0.172");
				} else if (simType == SimType.CHINA_TELECOM) {
					values.put("name", "ctwap");
					values.put("apn", "ctwap");
					values.put("proxy", "10.0.0.200");
					values.put("user", "ctwap@mycdma.cn");
					values.put("password", "vnet.mobi");
				} else {//CHINA_MOBILE
					values.put("name", "cmwap");
					values.put("apn", "cmwap");
					values.put("proxy", "10.0.0.172");
				}
				values.put("port", "80");
				break;
			default:
				if (simType == SimType.CHINA_UNICOM) {
					values.put("name", "uninet");
					values.put("apn", "uninet");
				} else if (simType == SimType.CHINA_TELECOM) {
					values.put("name", "ctnet");
					values.put("apn", "ctnet");
					values.put("user", "ctnet@mycdma.cn");
					values.put("password", "vnet.mobi");
				} else {//CHINA_MOBILE
					values.put("name", "cmnet");
					values.put("apn", "cmnet");
				}
				break;
			}
			// These columns are shared by both profiles; MCC, MNC and numeric come from the SIM,
			// so checkAPNisTrue will accept the new row on a later scan.
			values.put("mmsc", "");
			values.put("type", "default");
			values.put("mcc", mcc);
			values.put("mnc", mnc);
			values.put("numeric", simOperator);
			Uri uri = context.getContentResolver().insert(carriersUri, values);
			
			// The inserted row is re-queried to read its _id; a null insert Uri means no row was
			// added.
			if (uri == null) {
				return -1;
			}
			// The returned URI addresses only the new row, so its first row is the one inserted.
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			int id = -1;
			if (cursor != null) {
				cursor.moveToFirst();
				id = cursor.getShort(cursor.getColumnIndex("_id"));
				cursor.close();
			}
			return id;
		} catch (SecurityException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
			return -1;
		}
	}

	/**
	 * 获取系统当前首选的APN；无权限读取时根据当前网络信息推断APN
	 */
	public APNEntity getDefaultAPN() {
		// Returns the preferred APN row, or null when that row is empty or, in the fallback, when
		// there is no active network.
		APNEntity apn = null;

		try {
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(preferApnUri, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					apn = readApnEntity(cursor);
				}
				cursor.close();
			}
		} catch (SecurityException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}

			// Without permission, an APN entity is synthesised from the active network instead of
			// read from the provider.
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			if (info == null) {
				Logging.d(TAG, "getDefaultAPN | network info is null");
				return null;
			}

			apn = new APNEntity();
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				// This "wifi" name is what the getAPNType default branches match against.
				apn.setApn(ApnAccessorType.wifi.toString());
			} else {
				apn.setApn(info.getExtraInfo());
				apn.setProxy(Proxy.getDefaultHost());
				apn.setPort(Integer.toString(Proxy.getDefaultPort()));
				
				String name = apn.getApn();
				String proxy = Proxy.getDefaultHost();

				// Names outside the eight known ones are replaced by the operator's net name when
				// the default proxy host is null, and by its wap name otherwise; for example extra
				// info "internet" on China Mobile with a proxy host becomes "cmwap".
				if (name == null || (!"3gwap".equals(name.toLowerCase())
								&& !"3gnet".equals(name.toLowerCase())
								&& !"uniwap".equals(name.toLowerCase())
								&& !"uninet".equals(name.toLowerCase())
								&& !"cmwap".equals(name.toLowerCase())
								&& !"cmnet".equals(name.toLowerCase())
								&& !"ctwap".equals(name.toLowerCase())
								&& !"ctnet".equals(name.toLowerCase()))) {

					switch (simType) {
					case CHINA_MOBILE:
						if (proxy == null) {
							apn.setApn(ApnAccessorType.cmnet.toString());
						} else {
							apn.setApn(ApnAccessorType.cmwap.toString());
						}
						break;
					case CHINA_UNICOM:
						if (proxy == null) {
							apn.setApn(ApnAccessorType.uninet.toString());
						} else {
							apn.setApn(ApnAccessorType.uniwap.toString());
						}
						break;
					case CHINA_TELECOM:
						if (proxy == null) {
							apn.setApn(ApnAccessorType.ctnet.toString());
						} else {
							apn.setApn(ApnAccessorType.ctwap.toString());
						}
						break;
					default:
						if (proxy == null && ("10.0.0.200".equals(proxy) || "010.000.000.200".equals(proxy))) {
							apn.setApn(ApnAccessorType.ctwap.toString());
						}
						break;
					}
				}
			}
		}
		return apn;
	}

	private static APNEntity readApnEntity(Cursor cursor) {

		// Reads only the cursor's current row; a column absent from the cursor (index -1) leaves
		// that field at the entity's default.
		int apnIdIndex = cursor.getColumnIndex("_id");
		int nameIndex = cursor.getColumnIndex("name");
		int apnNameIndex = cursor.getColumnIndex("apn");
		int proxyIndex = cursor.getColumnIndex("proxy");
		int portIndex = cursor.getColumnIndex("port");
		int userIndex = cursor.getColumnIndex("user");
		int passwdIndex = cursor.getColumnIndex("password");
		int mccIndex = cursor.getColumnIndex("mcc");
		int mncIndex = cursor.getColumnIndex("mnc");
		int mmsProxyIndex = cursor.getColumnIndex("mmsproxy");
		int mmsPortIndex = cursor.getColumnIndex("mmsport");

		APNEntity apn = new APNEntity();

		if (apnIdIndex != -1) {
			apn.setId(cursor.getShort(apnIdIndex));
		}
		if (nameIndex != -1) {
			apn.setName(cursor.getString(nameIndex));
		}
		if (apnNameIndex != -1) {
			apn.setApn(cursor.getString(apnNameIndex));
		}
		if (proxyIndex != -1) {
			apn.setProxy(cursor.getString(proxyIndex));
		}
		if (portIndex != -1) {
			apn.setPort(cursor.getString(portIndex));
		}
		if (userIndex != -1) {
			apn.setUser(cursor.getString(userIndex));
		}
		if (passwdIndex != -1) {
			apn.setPassword(cursor.getString(passwdIndex));
		}
		if (mccIndex != -1) {
			apn.setMcc(cursor.getString(mccIndex));
		}
		if (mncIndex != -1) {
			apn.setMnc(cursor.getString(mncIndex));
		}
		if (mmsProxyIndex != -1) {
			apn.setMmsProxy(cursor.getString(mmsProxyIndex));
		}
		if (mmsPortIndex != -1) {
			apn.setMmsPort(cursor.getString(mmsPortIndex));
		}
		return apn;
	}

	/**
	 * Returns true when the follow-up query returns a cursor, and false on SQLException,
	 * SecurityException or a null cursor.
	 */
	private boolean setDefaultApnId(int id) {
		boolean result = false;
		try {
			ContentResolver resolver = context.getContentResolver();
			
			ContentValues values = new ContentValues();
			values.put("apn_id", id);
			result = false;
			
			// Writing apn_id to the preferred-APN URI is how the provider is told which row to
			// prefer.
			resolver.update(preferApnUri, values, null, null);
			Cursor c = resolver.query(preferApnUri, new String[] { "name", "apn" }, "_id=" + id, null, null);
			result = true;
			
			if (c == null) {
				result = false;
			} else {
				c.close();
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public void deleteAPN(String apnName)
	{
		try {
			// Removes every carrier row whose name equals apnName; a SecurityException is
			// swallowed, so the caller gets no signal.
			context.getContentResolver().delete(carriersUri, "name=?", new String[]{apnName});
		} catch (SecurityException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
		}
	}
}
