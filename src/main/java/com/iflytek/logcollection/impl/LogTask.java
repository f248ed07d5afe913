package com.iflytek.logcollection.impl;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogConstants;
import com.iflytek.logcollection.factory.LogCollectionFactory;
import com.iflytek.logcollection.impl.collect.CrashLogger;
import com.iflytek.logcollection.impl.collect.LogHandler;
import com.iflytek.logcollection.impl.upload.LogUploadManager;
import com.iflytek.thread.WorkTask;

import java.util.List;
import java.util.Map;

/**
 * 日志系统的后台任务：what 为 LogConstants.MSG_*，arg1 为日志类型（上传时为上传场景），obj 与 data 为数据
 */
public class LogTask extends WorkTask {

	public LogTask(int what) {
		super(what);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void execute() {
		Message message = getMessage();
		int type = message.arg1;
		Object obj = message.obj;
		Bundle data = message.peekData();
		LogHandler handler;
		switch (message.what) {
		case LogConstants.MSG_COLLECT_MAP:
			LogCollectionFactory.obtain(type).recordMap(type, (Map<String, String>) obj);
			break;
		case LogConstants.MSG_COLLECT_LONG:
			LogCollectionFactory.obtain(type).recordValue(type, (String) obj, data.getLong((String) obj));
			break;
		case LogConstants.MSG_COLLECT_STRING:
			LogCollectionFactory.obtain(type).recordText(type, (String) obj, data.getString((String) obj));
			break;
		case LogConstants.MSG_COLLECT_LOG:
			LogCollectionFactory.obtain(type).recordLog(type, (BaseLog) obj);
			break;
		case LogConstants.MSG_COLLECT_CRASH_LOG:
			// 崩溃日志从文件读出后存入数据库，再删除文件
			handler = LogCollectionFactory.obtain(type);
			List<BaseLog> crashLogs = CrashLogger.getInstance().readCrashLogs();
			for (BaseLog log : crashLogs) {
				handler.recordLog(type, log);
			}
			CrashLogger.getInstance().clearCrashLog();
			break;
		case LogConstants.MSG_SAVE_LOGDATABASE:
			handler = LogCollectionFactory.obtain(type);
			if (handler.flushMemoryLog(type)) {
				LogPool.getInstance().getMemoryLog(type).clear();
			}
			break;
		case LogConstants.MSG_UPLOAD_LOG:
			if (IFlyLogger.getContext() != null) {
				new LogUploadManager(IFlyLogger.getContext(), IFlyLogger.getBaseEnvironment(),
						IFlyLogger.getAppConfig(), type, (String) obj).startUpload();
			}
			break;
		default:
			break;
		}
	}
}
