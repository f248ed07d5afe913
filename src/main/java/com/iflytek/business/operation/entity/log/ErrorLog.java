/*
 * Records one error: its time, numeric code, detail message, session mode and engine type.
 * toString writes these after the base prefix and passes the message through
 * LogUtils.patternFilter. reverseString reads the action, code and message back from the parsed
 * map. reset clears the time, code and message for reuse.
 */
package com.iflytek.business.operation.entity.log;

import com.iflytek.logcollection.LogUtils;

import java.io.Serializable;
import java.util.TreeMap;

public class ErrorLog extends IFlyLog implements Serializable {


	private long errorTime;
	private int errorCode;
	private String errorDetails;
	private int sessMode; // 录音模式
	private int engineType; // 引擎类型

	public ErrorLog()
	{
		
	}
	
	/**
	 * 设置错误时间，当前时间
	 */
	public void setErrorTime() {
		errorTime = System.currentTimeMillis();
	}

	/**
	 * 设置错误时间
	 * 
	 * @param time
	 */
	public void setErrorTime(long time) {
		errorTime = time;
	}

	public long getErrorTime() {
		// A zero time falls back to the inherited creation time and is stored, so later calls
		// return the same value.
		if (errorTime == 0) {
			errorTime = mCreateTime;
		}
		return errorTime;
	}

	/**
	 * 设置错误码
	 * 
	 * @param code
	 */
	public void setErrorCode(int code) {
		errorCode = code;
	}

	/**
	 * 获取错误码
	 * 
	 * @return
	 */
	public String getErrorCode() {
		// Returned as text for the log line; an unset code reads as "0".
		return String.valueOf(errorCode);
	}

	/**
	 * 设置错误详细描述
	 * 
	 * @param details
	 */
	public void setErrorDetails(String details) {
		errorDetails = details;
	}

	/**
	 * 获取错误详细描述
	 * 
	 * @return
	 */
	public String getErrorDetails() {
		return errorDetails;
	}



	public String toString() {
		return super.toString() + "action:" + getAction() + ";errortime:"
				+ getFormatTime(getErrorTime()) + ";errorcode:"
				+ getErrorCode() + ";errormsg:"
				+ LogUtils.patternFilter(errorDetails) + ";sessmode:" + getSessMode()
				+ ";enginetype:" + getEngineType();
	}
	@Override
	public TreeMap<String, String> reverseString(String log) {
		// The base classes parse the line first and remove their shared keys; this override then
		// reads errorcode and errormsg, so an entry of "12" sets errorCode to 12.
		TreeMap<String, String> map = super.reverseString(log);
		if (null != map && !map.isEmpty()) {
			mAction = map.get(KEY_ACTION);
			errorCode = Integer.valueOf(map.get("errorcode"));
			errorDetails = map.get("errormsg");
		}
		return map;
	}

	@Override
	public void setAction(String action) {
		mAction = action;
	}

	/**
	 * Returns mAction as is, so unlike the base getter no DEFAULT_ACTION is substituted for null.
	 */
	@Override
	public String getAction() {
		return mAction;
	}
	/**
	 * 设置录音模式
	 * 
	 * @param mode
	 */
	public void setSessMode(int mode)
	{
		sessMode = mode;
	}
	
	/**
	 * 获取录音模式
	 * 
	 * @return
	 */
	public int getSessMode()
	{
		return sessMode;
	}
	
	@Override
	public void reset() {
		super.reset();
		errorCode = 0;
		errorDetails = null;
		errorTime = 0;
	}

	public int getEngineType() {
		return engineType;
	}

	public void setEngineType(int engineType) {
		this.engineType = engineType;
	}

}
