/*
 * Base for handlers that build one log per record call. Each record method builds a log through
 * the subclass and passes it to appendLog, so a null from a builder is dropped. recordLog is not
 * overridden and stays a no-op.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;

import java.util.Map;

public abstract class StringLogHandler extends LogHandler {

	private static final String logTag = StringLogHandler.class.getSimpleName();

	/**
	 * The value builder is given the type; the text and map builders are not.
	 */
	protected abstract BaseLog buildValueLog(String name, long value, int type);

	protected abstract BaseLog buildTextLog(String name, String value);

	protected abstract BaseLog buildMapLog(Map<String, String> logValue);

	@Override
	public final void recordValue(int type, String name, long value) {
		BaseLog log = buildValueLog(name, value, type);
		appendLog(type, log);
	}

	@Override
	public final void recordMap(int type, Map<String, String> logValue) {
		BaseLog log = buildMapLog(logValue);
		appendLog(type, log);
	}

	@Override
	public final void recordText(int type, String name, String value) {
		BaseLog log = buildTextLog(name, value);
		appendLog(type, log);
	}

}
