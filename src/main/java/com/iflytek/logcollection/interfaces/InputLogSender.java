package com.iflytek.logcollection.interfaces;

/**
 * 输入日志上传接口
 */
public interface InputLogSender {

	/**
	 * 上传综合数据
	 * 
	 * @param name 上传的日志名称
	 * @param type 输入法的类型
	 */
	public void send(int name, int type);

	/**
	 * 上传会话数据
	 * 
	 * @param name 上传的日志名称
	 * @param engineParam 引擎参数
	 * @param session 使用的会话
	 * @param type 输入法的类型
	 */
	public void send(int name, int engineParam, Object session, int type);
}
