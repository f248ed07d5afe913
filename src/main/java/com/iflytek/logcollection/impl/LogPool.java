package com.iflytek.logcollection.impl;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志池：每种类型在内存中的日志、拼装中的临时字段，以及对本地数据库的读写
 */
public class LogPool {

	private static LogPool instance;

	private final HashMap<Integer, List<BaseLog>> memoryLogs = new HashMap<Integer, List<BaseLog>>();

	private final HashMap<Integer, Map<String, Object>> tempLogs = new HashMap<Integer, Map<String, Object>>();

	private LogPool() {
	}

	public static synchronized LogPool getInstance() {
		if (instance == null) {
			instance = new LogPool();
		}
		return instance;
	}

	/**
	 * 该类型在内存中的日志，没有时为空列表
	 */
	public synchronized List<BaseLog> getMemoryLog(int type) {
		List<BaseLog> list = memoryLogs.get(Integer.valueOf(type));
		if (list == null) {
			list = new ArrayList<BaseLog>();
			memoryLogs.put(Integer.valueOf(type), list);
		}
		return list;
	}

	/**
	 * 该类型正在拼装的字段
	 */
	public synchronized Map<String, Object> getTempLog(int type) {
		Map<String, Object> map = tempLogs.get(Integer.valueOf(type));
		if (map == null) {
			map = new HashMap<String, Object>();
			tempLogs.put(Integer.valueOf(type), map);
		}
		return map;
	}

	public synchronized void saveLog(int type, BaseLog log) {
		getMemoryLog(type).add(log);
	}

	/**
	 * 内存中有日志的类型
	 */
	public synchronized List<Integer> getAllLogType() {
		List<Integer> types = new ArrayList<Integer>();
		for (Map.Entry<Integer, List<BaseLog>> entry : memoryLogs.entrySet()) {
			if (!entry.getValue().isEmpty()) {
				types.add(entry.getKey());
			}
		}
		return types;
	}

	private static LogDatabase getDatabase() {
		return LogDatabase.getInstance();
	}

	/**
	 * 把日志写入数据库
	 * 
	 * @return 数据库可用且全部写入时为 true
	 */
	public boolean writeLogToDataBase(int type, List<BaseLog> logs) {
		LogDatabase database = getDatabase();
		if (database == null || logs == null) {
			return false;
		}
		List<BaseLog> copy;
		synchronized (this) {
			copy = new ArrayList<BaseLog>(logs);
		}
		boolean success = true;
		for (BaseLog log : copy) {
			success &= database.insert(type, log.getCreateTimeLong(), log.toString()) != -1;
		}
		return success;
	}

	public boolean writeLogToDataBase(int type, BaseLog log) {
		LogDatabase database = getDatabase();
		if (database == null || log == null) {
			return false;
		}
		return database.insert(type, log.getCreateTimeLong(), log.toString()) != -1;
	}

	/**
	 * 以日志的新内容更新数据库中编号为 sqlId 的一行
	 */
	public boolean upDateLogToDataBase(int type, BaseLog log, long sqlId) {
		LogDatabase database = getDatabase();
		return database != null && database.update(sqlId, log.toString());
	}

	public List<LogDatabaseContent> getDataBaseLog(int type) {
		LogDatabase database = getDatabase();
		return database == null ? null : database.query(type, -1);
	}

	public List<LogDatabaseContent> getDataBaseLogLatestByCnt(int type, int count) {
		LogDatabase database = getDatabase();
		return database == null ? new ArrayList<LogDatabaseContent>() : database.query(type, count);
	}

	public void deleteLatestDatabaseLogByCnt(int type, int count) {
		LogDatabase database = getDatabase();
		if (database != null) {
			database.deleteLatest(type, count);
		}
	}

	public void deleteDataBaseLogById(int type, long id) {
		LogDatabase database = getDatabase();
		if (database != null) {
			database.delete(id);
		}
	}

	/**
	 * 清除内存中的日志
	 */
	public synchronized void clear() {
		memoryLogs.clear();
		tempLogs.clear();
	}
}
