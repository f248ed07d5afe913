package com.iflytek.logcollection.interfaces;

/**
 * 输入日志处理接口
 */
public interface InputLogHandler {

	/**
	 * 处理输入日志的类型
	 * 
	 * @type type 输入法的类型
	 * @type name 上传的日志名称
	 * @object 日志的内容
	 */
	public void handle(int type, int name, Object object);

	/**
	 * 保存日志
	 */
	public void save();
}
