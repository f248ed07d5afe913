package com.iflytek.logcollection.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日志系统的设置：上传时间与服务器给出的禁止上传时间
 */
public class LogSettings {

	private static final String PREFS_NAME = "log_settings";

	private static final String KEY_ASR_UPLOAD_TIME = "asr_log_upload_time";

	private static final String KEY_UPLOAD_SUCC_TIME = "log_upload_succ_time";

	private static final String KEY_FORBID_TIME = "log_forbid_time";

	private static final String KEY_GROUP_PREFIX = "log_group_time_";

	private static SharedPreferences sPreferences;

	public static synchronized void initInstance(Context context) {
		if (sPreferences == null) {
			sPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
	}

	private static long getLong(String key) {
		return sPreferences == null ? 0 : sPreferences.getLong(key, 0);
	}

	private static void putLong(String key, long value) {
		if (sPreferences != null) {
			sPreferences.edit().putLong(key, value).commit();
		}
	}

	public static long getAsrLogUploadTime() {
		return getLong(KEY_ASR_UPLOAD_TIME);
	}

	public static void saveAsrLogUploadTime(long time) {
		putLong(KEY_ASR_UPLOAD_TIME, time);
	}

	public static long getLogUploadSuccTime() {
		return getLong(KEY_UPLOAD_SUCC_TIME);
	}

	public static void saveLogUploadSuccTime(long time) {
		putLong(KEY_UPLOAD_SUCC_TIME, time);
	}

	/**
	 * 记录某组日志的上传时间
	 */
	public static void setLogSettingValue(Integer group, long time) {
		putLong(KEY_GROUP_PREFIX + group, time);
	}

	/**
	 * 服务器给出的禁止上传截止时间（yyyy-MM-dd HH:mm:ss），为空时不禁止
	 */
	public static void setLogForbidTimeStr(String forbidTime) {
		if (sPreferences != null) {
			sPreferences.edit().putString(KEY_FORBID_TIME, forbidTime).commit();
		}
	}

	/**
	 * 当前是否在禁止上传的期间内
	 */
	public static boolean isLogForbidden() {
		String forbidTime = sPreferences == null ? null : sPreferences.getString(KEY_FORBID_TIME, null);
		if (forbidTime == null || forbidTime.length() == 0) {
			return false;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(forbidTime).getTime() > System.currentTimeMillis();
		} catch (ParseException e) {
			return false;
		}
	}
}
