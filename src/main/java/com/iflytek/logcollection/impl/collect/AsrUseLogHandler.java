/*
 * Turns ASR usage fields, gathered key by key in the temp map, into one AsrUseLog. It also
 * restores stored rows as AsrUseLog objects. The built log is copied and handed back to
 * TempLogHandler, which passes it to appendLog. Nothing is deduplicated against the memory list.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.AsrUseLog;
import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsrUseLogHandler extends TempLogHandler {
	
	private static final String logTag = AsrUseLogHandler.class.getSimpleName();

	/**
	 * Returns a plain copy, with no lookup or removal in the pool's memory list, unlike
	 * ErrorLogHandler.
	 */
	@Override
	protected final BaseLog cloneLog(BaseLog log, int type) {
		return log.clone();
	}

	/**
	 * Left empty, so flushes and direct writes store every buffered usage log as is, duplicates
	 * included.
	 */
	@Override
	protected final void dedupMemoryLog(int type) {
	}

	@Override
	protected final BaseLog buildLog(Map<String,Object> logContent , int type) {

		AsrUseLog mLogEntity = new AsrUseLog();

		Long tmp;
		String tmpS;

		// Each key is optional: a missing key leaves the entity's default. A present value of
		// another type, such as an Integer in place of a Long, fails the cast with
		// ClassCastException.
		if ((tmp = (Long)logContent.get("asruselog_start_time")) != null)
			mLogEntity.setStartTime(tmp);
		
		if ((tmp = (Long)logContent.get("asruselog_record_time")) != null)
			mLogEntity.setRecordStart(tmp);
		
		if ((tmp = (Long)logContent.get("asruselog_record_end_time")) != null)
			mLogEntity.setRecordEnd(tmp);
		
		if ((tmp = (Long)logContent.get("asruselog_end_time")) != null)
			mLogEntity.setEndTime(tmp);
		
		if ((tmpS = (String)logContent.get("log_apn")) != null)
			mLogEntity.setApn(tmpS);

		if ((tmpS = (String)logContent.get("log_downloadFromID")) != null)
			mLogEntity.setDf(tmpS);

		if ((tmpS = (String)logContent.get("log_ime_version")) != null)
			mLogEntity.setVersion(tmpS);

		if ((tmpS = (String)logContent.get("log_action")) != null)
			mLogEntity.setAction(tmpS);

		if ((tmpS = (String)logContent.get("log_top_activity")) != null)
			mLogEntity.setTopActivity(tmpS);
		
		if(Logging.isDebugLogging())
			Logging.i(logTag, "AsrUseCallLog: "+mLogEntity.toString());
			
		// Empties the shared temp map so the next field recorded for this type starts a new
		// record.
		logContent.clear();	

		return cloneLog(mLogEntity, type);
	}

	@Override
	protected final List<BaseLog> restoreLogs(List<LogDatabaseContent> dbLogs) {
		// A null row list gives null rather than an empty list.
		if(dbLogs == null) return null;

		List<BaseLog> mReturnLogs = new ArrayList<BaseLog>();
		int count = dbLogs.size();
		for (int i = 0; i < count; i++) {
			AsrUseLog mEntity = new AsrUseLog();
			LogDatabaseContent dbLog = dbLogs.get(i);
			mEntity.setCreateTime(dbLog.getCreateTime());
			// Each row's stored string is parsed back into the fields of a fresh AsrUseLog, which
			// keeps the row's create time and database id.
			mEntity.reverseString(dbLog.getLogValue());
			mEntity.setSQLId(dbLog.getId());
			mReturnLogs.add(mEntity);
		}

		return mReturnLogs;
	}

}
