package com.iflytek.logcollection.interfaces;

/**
 * 文本框日志处理接口
 */
public interface TextInputLogHandler {

	/**
	 * 设置CallSSid
	 * 
	 * @ssid 本次Call的SSid
	 */
	public void setSSid(String ssid);

	/**
	 * 内容改变
	 */
	public void textChanged();

	/**
	 * 切换输入框
	 */
	public void editorChange();
}
