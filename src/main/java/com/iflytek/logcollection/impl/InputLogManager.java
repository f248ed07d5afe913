package com.iflytek.logcollection.impl;

import android.content.Context;

import com.iflytek.logcollection.interfaces.InputLogHandler;

/**
 * 输入日志：1 文本框日志，2 拼音输入日志，两者由同一个拼音输入日志对象记录；关闭时不记录
 */
public class InputLogManager {

	private static boolean sLogEnable = false;

	private PinyinInputLog pinyinInputLog;

	public InputLogManager(Context context) {
		// Read only here: enabling later does not create the log for a manager that already
		// exists, so its getInputLogHandler keeps returning null.
		if (sLogEnable) {
			pinyinInputLog = new PinyinInputLog(context);
		}
	}

	public static void setLogEnable(boolean enable) {
		sLogEnable = enable;
	}

	/**
	 * @param type 1 文本框日志，2 拼音输入日志
	 * @return 没有该类日志或日志关闭时为 null
	 */
	public InputLogHandler getInputLogHandler(int type) {
		if (type == 1 || type == 2) {
			// Both types share one object.
			return pinyinInputLog;
		}
		return null;
	}

	/**
	 * 保存未保存的日志
	 */
	public void release() {
		if (pinyinInputLog != null) {
			pinyinInputLog.save();
		}
	}
}
