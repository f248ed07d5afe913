package com.iflytek.logcollection.entity;

import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.logcollection.interfaces.SettingsCallback;

import java.util.HashMap;

/**
 * 日志类型的采集、上传配置：0 语音使用，2 服务错误，3 使用统计，4 崩溃，5 语音错误，8 用户操作
 */
public class LogConfig {

	/**
	 * 一次上传的总条数
	 */
	private static final int ALL_LOG_UPLOAD_NUMBER = 50;

	/**
	 * The order here is the priority: index 0 (crash) is uploaded first. Types not in this list
	 * are never collected or uploaded.
	 */
	private static final int[] TYPES = { 4, 5, 2, 0, 3, 8 };

	private static HashMap<Integer, Integer> sPriority = new HashMap<Integer, Integer>();

	/**
	 * 按 TYPES 的顺序定优先级，崩溃日志最优先
	 */
	public static synchronized void initPriorityAndRatio() {
		// The map is cleared and rebuilt, so calling this again gives the same map.
		sPriority.clear();
		for (int i = 0; i < TYPES.length; i++) {
			sPriority.put(Integer.valueOf(TYPES[i]), Integer.valueOf(i));
		}
	}

	/**
	 * Returns the live map, not a copy, so holders see later rebuilds.
	 */
	public static synchronized HashMap<Integer, Integer> getMapPriority() {
		return sPriority;
	}

	public static int getAllLogUploadNumber() {
		return ALL_LOG_UPLOAD_NUMBER;
	}

	private static boolean isKnownType(int type) {
		for (int t : TYPES) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 崩溃日志总是采集；其它日志在用户参加体验改进计划时采集
	 */
	public static boolean isCollect(int type) {
		if (!isKnownType(type)) {
			return false;
		}
		if (type == 4) {
			return true;
		}
		SettingsCallback callback = IFlyLogger.getSettingsCallback();
		// With no settings callback, everything is collected; otherwise collection happens only
		// when getUserExper is non-zero.
		return callback == null || callback.getUserExper() != 0;
	}

	/**
	 * 服务器禁止上传的期间内不上传
	 */
	public static boolean isUpload(int type) {
		return isKnownType(type) && !LogSettings.isLogForbidden();
	}
}
