/*
 * Checks a pre-test key against one derived from the device identifier.
 */
package unnamed;

import android.text.TextUtils;

import com.iflytek.util.DebugLog;
import com.iflytek.util.security.MD5Helper;

public final class PreTestValidator {
	
	private final static String TAG = "PreTest_Validate";
	final static String LimitDate = "2013-10-08 23:59:59";
	
	/**
	 * Returns -2 for an empty identifier, 0 when the keys match, and -1 otherwise, including for a
	 * null sourceKey. The expected key is computeKey of the identifier in upper case, passed with
	 * LimitDate to md5Short and then lower-cased, so the comparison ignores case.
	 */
	public static int validate(String sourceKey, String imei) {
		int ret = -2;
		if (TextUtils.isEmpty(imei)) {
			DebugLog.e(TAG, "validate faile, imei is null");
			return ret;
		}
		
		String targetKey = null;
		if (TextUtils.isEmpty(imei) == false) {
			targetKey = PreTestManager.computeKey(imei).toUpperCase();
			targetKey = md5Short(targetKey, LimitDate).toLowerCase();
		}
		
		if (sourceKey != null) {
			sourceKey = sourceKey.toLowerCase();
		}
		
		if (targetKey != null && targetKey.equals(sourceKey)) {
			ret = 0;
		} else {
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Hashes the two strings joined together; a null hash is treated as an empty string.
	 */
	protected static String md5Short(String origin, String garbageString){
		String encode = MD5Helper.md5Encode(origin + garbageString);
		if (encode == null) {
			encode = "";
		}
		// the last six characters of the hash form the key
		String shortEncode = encode.substring(encode.length() - 6);
		
		DebugLog.d(TAG, "encode done, short length " + shortEncode.length());
		return shortEncode;
	}
}
