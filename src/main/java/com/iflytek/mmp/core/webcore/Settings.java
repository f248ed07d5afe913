/*
 * Process-wide static switches: debug logging goes through LogUtil; back-key listening defaults
 * on; phone-number parsing in pages defaults off. The fields are plain statics with no
 * synchronization.
 */
package com.iflytek.mmp.core.webcore;

import com.iflytek.util.LogUtil;

public class Settings {
	//监听手机返回按键事件的标识符
	private static boolean listenBackKeyEvent = true;
	//是否解析页面电话
	private static boolean isParseTelNumber = false;
	
	public static boolean isLogEnabled() {
		return LogUtil.isDebugLogging();
	}
	public static void setLogEnabled(boolean isLogEnabled) {
		LogUtil.setDebugLogging(isLogEnabled);
	}
	
	public static boolean isListenBackKeyEvent() {
		return listenBackKeyEvent;
	}
	public static void setListenBackKeyEvent(boolean listenBackKeyEvent) {
		Settings.listenBackKeyEvent = listenBackKeyEvent;
	}
	public static boolean isParseTelNumber() {
		return isParseTelNumber;
	}
	public static void setParseTelNumber(boolean isParseTelNumber) {
		Settings.isParseTelNumber = isParseTelNumber;
	}
	
	
}
