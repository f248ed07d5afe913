package com.iflytek.contact.interfaces;

/**
 * 异步查询联系人的回调
 */
public interface ContactListener
{
	/**
	 * @param names 联系人名
	 * @param isCallLog 结果是否来自通话记录
	 */
	void onContactQueryFinish(String[] names, boolean isCallLog);
}
