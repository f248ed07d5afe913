package com.iflytek.logcollection.entity;

/**
 * 数据库中的一条日志
 */
public class LogDatabaseContent {

	private final long id;

	private final long createTime;

	private final String logValue;

	/**
	 * Immutable: every field is final and set only here.
	 */
	public LogDatabaseContent(long id, long createTime, String logValue) {
		this.id = id;
		this.createTime = createTime;
		this.logValue = logValue;
	}

	public long getId() {
		return id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getLogValue() {
		return logValue;
	}
}
