/*
 * Holds one text entry with its source, a numeric type, an upload flag and the PinyinInputLog it
 * belongs to.
 */
package com.iflytek.logcollection.impl;

final class PinyinLogRecord {
	final PinyinInputLog inputLog;
	
	String text;
	
	String source;
	
	int type;
	
	boolean uploaded;
	
	PinyinLogRecord(PinyinInputLog inputLog, String text, String source, int type, boolean upload) {
		this.inputLog = inputLog;
		this.text = text;
		this.source = source;
		this.type = type;
		this.uploaded = upload;
	}
	
}
