/*
 * Base log entry holding app-level fields that every concrete log writes first through
 * super.toString. Some getters fill a missing value on first read, from the running task, from
 * IFlyLogger's app config or from DEFAULT_ACTION, and keep it. reverseString lets BaseLog parse a
 * line into a map, copies the shared keys into fields and removes them for subclasses. reset nulls
 * the fields so instances can be reused.
 */
package com.iflytek.business.operation.entity.log;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.iflytek.logcollection.IFlyLogger;

import java.util.TreeMap;

/**
 * 输入法用户相关日志基类，包含客户端信息，安装信息等
 *
 */
public class IFlyLog extends BaseLog {
	// 引擎类型
	public static final String KEY_ENGINE_TYPE = "enginetype";

	public static final String KEY_APCODE = "apcode";

	public static final String KEY_VERSION = "version";

	public static final String KEY_DF = "df";

	public static final String KEY_USEDAPP = "usedapp";
	
	public static final String KEY_SESS_MODE = "sessmode";
	
	protected static final String KEY_COUNT = "errorcount";
	
	protected static final String KEY_ACTION = "action";

	protected static final String DEFAULT_ACTION = "sendsms";
	
	protected String mTopActivity;// TOP Activity

	protected String mVersion;// 版本

	protected String mApn;// 语音+

	protected String mDf;// 渠道信息

	protected String mAction;// 动作描述
	
	public IFlyLog() {
	}

	/**
	 * 设置TOP Activity
	 * 
	 * @param activity
	 */
	public void setTopActivity(String activity) {
		mTopActivity = activity;
	}

	/**
	 * 获取TOP Activity
	 * 
	 * @return
	 */
	public String getTopActivity() {
		// Only when unset, asks ActivityManager for the single most recent running task and stores
		// the class name of its top activity.
		if (mTopActivity == null) {
			ActivityManager activitymanager = (ActivityManager) IFlyLogger.getContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			RunningTaskInfo taskInfo = activitymanager.getRunningTasks(1).get(0);
			ComponentName componentInfo = taskInfo.topActivity;
			mTopActivity = componentInfo.getClassName();
		}

		return mTopActivity;
	}

	/**
	 * 设置版本号，必须
	 * 
	 * @param ver
	 */
	public void setVersion(String ver) {
		mVersion = ver;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		// Falls back to the version in IFlyLogger's app config and caches it.
		if (mVersion == null) {
			mVersion = IFlyLogger.getAppConfig().getVersion();
		}

		return mVersion;
	}


	/**
	 * 获取Action字段，必须
	 * 
	 * @return
	 */
	public String getAction() {
		// A null action becomes DEFAULT_ACTION and stays set until reset or setAction.
		if (mAction == null) {
			mAction = DEFAULT_ACTION;
		}
		return mAction;
	}

	/**
	 * 设置action字段，实例不同，设置不同的值
	 * 
	 * @param action
	 */
	public void setAction(String action) {
		mAction = action;
	}

	public String toString() {
		// Writes pairs such as "version:X;" whose keys match the KEY_ constants that reverseString
		// looks up; an unset apn is printed as null.
		return "version:" + getVersion() + ";apcode:" + getApn() + ";df:"
				+ getDf() + ";usedapp:" + getTopActivity() + ";";
	}

	@Override
	public TreeMap<String, String> reverseString(String log) {
		TreeMap<String, String> map = super.reverseString(log);
		if (null != map && !map.isEmpty()) {
			mApn = map.get(KEY_APCODE);
			mDf = map.get(KEY_DF);
			mVersion = map.get(KEY_VERSION);
			mTopActivity = map.get(KEY_USEDAPP);
			// Removed so that subclass overrides receive only their own entries.
			map.remove(KEY_APCODE);
			map.remove(KEY_DF);
			map.remove(KEY_VERSION);
			map.remove(KEY_USEDAPP);
		}
		return map;
	}

	/**
	 * 设置语音+
	 * 
	 * @param apn
	 */
	public void setApn(String apn) {
		mApn = apn;
	}

	/**
	 * 获取语音+
	 * 
	 * @return
	 */
	public String getApn() {
		return mApn;
	}

	/**
	 * 设置渠道号
	 * 
	 * @param df
	 */
	public void setDf(String df) {
		mDf = df;
	}

	/**
	 * 获取渠道号
	 * 
	 * @return
	 */
	public String getDf() {
		if (mDf == null) {
			mDf =IFlyLogger.getAppConfig().getDownloadFromId();
		}

		return mDf;
	}

	
	/**
	 * 重置数据，主要用来重复利用对象，防止在高频操作下频繁清建对象
	 */
	public void reset()
	{
		// After this, the next getter calls repeat their lazy lookups.
		super.reset();
		mTopActivity = null;
		mVersion = null;
		mApn = null;
		mDf = null;
		mAction = null;
	}
}
