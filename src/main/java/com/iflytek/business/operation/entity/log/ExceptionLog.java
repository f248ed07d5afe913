package com.iflytek.business.operation.entity.log;

import java.util.TreeMap;

/**
 * 崩溃日志：发生时间、版本、系统、渠道、机型与异常堆栈
 */
public class ExceptionLog extends IFlyLog {

	private static final String KEY_OSID = "osid";

	private static final String KEY_UA = "ua";

	private static final String KEY_EXCEPTION = "exception";

	private String mOSID;

	private String mUserAgent;

	private String mException;

	public void setOSID(String osid) {
		mOSID = osid;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	/**
	 * 异常堆栈，不能含有分号
	 */
	public void setException(String exception) {
		mException = exception;
	}

	public String toString() {
		// A field never set is written as the text "null", and reverseString then stores "null",
		// not null.
		return "time:" + getCreateTime() + ";" + KEY_VERSION + ":" + mVersion + ";" + KEY_OSID + ":" + mOSID
				+ ";" + KEY_DF + ":" + mDf + ";" + KEY_UA + ":" + mUserAgent + ";" + KEY_EXCEPTION + ":"
				+ mException;
	}

	@Override
	public TreeMap<String, String> reverseString(String log) {
		// The parent parses first; a key missing from the text sets its field to null.
		TreeMap<String, String> map = super.reverseString(log);
		mOSID = map.get(KEY_OSID);
		mUserAgent = map.get(KEY_UA);
		mException = map.get(KEY_EXCEPTION);
		return map;
	}
}
