package com.iflytek.business.operation.entity.log;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户操作日志：动作与附加内容（附加内容本身是 "key:value;" 文本）
 */
public class UserOperatorLog extends BaseLog {

	/**
	 * Payload keys are compared by value, so any caller spelling these strings fills the action
	 * and append fields instead of mOthers.
	 */
	private static final String KEY_OPLOG_ACTION = "key_oplog_action";

	private static final String KEY_OPLOG_APPEND = "key_oplog_append";

	private String mAction;

	private String mAppend;

	/**
	 * 其它的键值原样记录
	 */
	private TreeMap<String, String> mOthers = new TreeMap<String, String>();

	/**
	 * A repeated key overwrites the earlier value; for other keys the newest value replaces the
	 * old one in mOthers.
	 */
	public void updataByKey(String key, String value) {
		if (KEY_OPLOG_ACTION.equals(key)) {
			mAction = value;
		} else if (KEY_OPLOG_APPEND.equals(key)) {
			mAppend = value;
		} else {
			mOthers.put(key, value);
		}
	}

	public void updateByMap(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			updataByKey(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Order is time, action, the other keys in sorted key order, then the append text unchanged,
	 * since it already holds its own "key:value;" pairs. A null action prints "action:null;".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("time:").append(getCreateTime()).append(';');
		builder.append("action:").append(mAction).append(';');
		for (Map.Entry<String, String> entry : mOthers.entrySet()) {
			builder.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
		}
		if (mAppend != null) {
			builder.append(mAppend);
		}
		return builder.toString();
	}

	@Override
	public UserOperatorLog clone() {
		UserOperatorLog log = (UserOperatorLog) super.clone();
		// Gives the clone its own map, so later updates to either log's other keys do not show in
		// the other.
		log.mOthers = new TreeMap<String, String>(mOthers);
		return log;
	}
}
