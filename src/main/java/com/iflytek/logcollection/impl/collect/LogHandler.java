/*
 * Base of the per-type log handlers. Each type's logs go first into the LogPool memory list and
 * are written to the database in batches. appendLog adds one log and, once the list reaches
 * flushThreshold, runs the subclass's dedupMemoryLog, writes the whole list and trims it only when
 * the write succeeds. The four record methods do nothing here, and subclasses override the ones
 * they support.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.log.Logging;

import java.util.List;
import java.util.Map;

public abstract class LogHandler {

	private static final String logTag = LogHandler.class.getSimpleName();
	
	/**
	 * Batch size: the memory list is written once it holds five or more logs.
	 */
	protected final int flushThreshold = 5;
	
	protected LogHandler() {}
	
	protected abstract BaseLog cloneLog(BaseLog log, int type);
	
	protected abstract void dedupMemoryLog(int type);
	
	protected abstract List<BaseLog> restoreLogs(List<LogDatabaseContent> dbLogs);
	
	public void recordMap(int type, Map<String,String> logValue) {}
	
	public void recordText(int type, String name, String value) {}
	
	public void recordValue(int type, String name, long value) {}
	
	public void recordLog(int type, BaseLog log) {}
	
	public final List<BaseLog> loadLogs(int type) {
		// Fetches this type's raw rows from the pool, and the subclass turns them into log
		// objects.
		List<LogDatabaseContent> logs = LogPool.getInstance().getDataBaseLog(type);
		return restoreLogs(logs);
	}
	
	/**
	 * Removes count entries working back from the end of the list. count must not exceed the list
	 * size. For size 5 and count 5, indexes 4 down to 0 are removed, leaving the list empty.
	 */
	private static void trimMemoryLog(int type, int count) {
		List<BaseLog> tempMemoryLog = LogPool.getInstance().getMemoryLog(type);
		int maxSize = tempMemoryLog.size();
		for(int i=0;i<count;i++){
			tempMemoryLog.remove(tempMemoryLog.get(maxSize-i-1));
		}
	}
	
	/**
	 * Forces a write of whatever is buffered, whatever its size. Duplicates are dropped first, and
	 * the list is kept intact if the write fails, so it can be tried again.
	 */
	public final boolean flushMemoryLog(int type) {
		dedupMemoryLog(type);
		List<BaseLog> tempMemoryLog = LogPool.getInstance().getMemoryLog(type);
		boolean isSuccessWrite = LogPool.getInstance().writeLogToDataBase(type, tempMemoryLog);
		if(isSuccessWrite){
			trimMemoryLog(type, tempMemoryLog.size());
		}
		return isSuccessWrite;
	}

	/**
	 * Writes one log directly without touching the memory list, though dedupMemoryLog still runs
	 * first.
	 */
	public final boolean writeLog(int type, BaseLog log) {
		dedupMemoryLog(type);
		return LogPool.getInstance().writeLogToDataBase(type, log);
	}
	
	protected final void appendLog(int type, BaseLog log) {
		// Null logs come from builders that have no finished record yet, and they are ignored.
		if (log == null)
			return;
		
		if(Logging.isDebugLogging()) Logging.i(logTag, "type|saveLog: "+type+" log: "+log.toString());
		
		LogPool.getInstance().saveLog(type, log);

		List<BaseLog> tempMemoryLog = LogPool.getInstance().getMemoryLog(type);
		
		// Example: the fifth log brings the size to 5, so dedup runs and every remaining entry is
		// written. On success, the list is trimmed by its size after dedup.
		if ( tempMemoryLog.size() >= flushThreshold) {
			dedupMemoryLog(type);
			boolean isSuccessWrite = LogPool.getInstance().writeLogToDataBase(type, LogPool.getInstance().getMemoryLog(type));
			// On a failed write the entries stay in memory and are retried when the next log
			// arrives.
			if(isSuccessWrite){
				trimMemoryLog(type, tempMemoryLog.size());
			}
		}
	}
}
