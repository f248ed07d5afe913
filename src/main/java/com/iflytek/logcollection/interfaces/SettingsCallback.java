package com.iflytek.logcollection.interfaces;

/**
 * 日志系统读取用户设置的回调
 */
public interface SettingsCallback {

	/**
	 * 用户体验改进计划的设置，0 表示不参加
	 */
	int getUserExper();
}
