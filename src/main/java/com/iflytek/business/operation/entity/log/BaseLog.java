package com.iflytek.business.operation.entity.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

/**
 * 日志基类：创建时间与数据库中的编号。日志以 "key:value;" 的文本保存，reverseString 把文本还原为键值
 */
public class BaseLog implements Cloneable {

	/**
	 * Shared by parsing and formatting; both use the default time zone.
	 */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	protected long mCreateTime;

	protected long mSQLId;

	public BaseLog() {
		mCreateTime = System.currentTimeMillis();
	}

	public void setCreateTime(long time) {
		mCreateTime = time;
	}

	/**
	 * 以 yyyy-MM-dd HH:mm:ss 格式的文本设置创建时间，格式不对时保持原值
	 */
	public void setCreateTime(String time) {
		try {
			// A new SimpleDateFormat is made per call because instances are not thread-safe.
			mCreateTime = new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
		} catch (ParseException e) {
		}
	}

	public long getCreateTimeLong() {
		return mCreateTime;
	}

	public String getCreateTime() {
		return getFormatTime(mCreateTime);
	}

	public void setSQLId(long id) {
		mSQLId = id;
	}

	public long getSQLId() {
		return mSQLId;
	}

	/**
	 * 时间的文本形式，yyyy-MM-dd HH:mm:ss
	 */
	protected String getFormatTime(long time) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(time));
	}

	/**
	 * 把 "key:value;key:value;" 形式的日志文本拆成键值，每段按第一个冒号分开，没有冒号的段忽略
	 */
	public TreeMap<String, String> reverseString(String log) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		if (log == null) {
			return map;
		}
		String[] items = log.split(";");
		for (String item : items) {
			int index = item.indexOf(':');
			// This also skips an empty key such as ":x". "ua:a:b" gives ua -> "a:b", and a
			// repeated key keeps its last value.
			if (index > 0) {
				map.put(item.substring(0, index), item.substring(index + 1));
			}
		}
		return map;
	}

	/**
	 * 重置数据，以便复用对象
	 */
	public void reset() {
		mCreateTime = System.currentTimeMillis();
		mSQLId = 0;
	}

	@Override
	public BaseLog clone() {
		try {
			// This is a shallow copy, so subclasses with mutable fields must copy them in their
			// own clone.
			return (BaseLog) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
