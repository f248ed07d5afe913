/*
 * Base for per-type uploaders: each instance is bound to one log type and reads, counts and
 * deletes that type's records through the shared LogPool. Subclasses choose which records to send
 * in getUploadLogs, tag each through formatLog, report counts in getLogCount and delete what was
 * sent in onResult; uploadCount carries the count from getUploadLogs to onResult.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.List;

public abstract class LogUploader implements OnOperationResultListener {

    protected static final String TAG = LogUploader.class.getSimpleName();
    protected int logType;
    /**
     * Set by getUploadLogs and read by onResult for deleting by count.
     */
    protected int uploadCount;
    protected BlcController controller;
    
    public LogUploader(Context context, BaseEnvironment env,
            AppConfig appConfig, int logType) {
        this.logType = logType;
        controller = BlcController.newInstance(context, env, appConfig);
    }
    
    /**
     * Returns the stored values for this type in the order LogPool returns them for the given
     * count, without the records' ids or times.
     */
    public final ArrayList<String> getLatestLogs(int count) {
        List<LogDatabaseContent> storedLogs = LogPool.getInstance()
                .getDataBaseLogLatestByCnt(logType, count);
        LogDatabaseContent logContent = null;
        int storedLogSize = storedLogs.size();
        
        ArrayList<String> tmpList = new ArrayList<String>();
        
        for (int i = 0; i < storedLogSize; i++) {
            logContent = storedLogs.get(i);
            tmpList.add(logContent.getLogValue());
        }
        
        return tmpList;
    }
    
    protected abstract String formatLog(String logValue);
    
    /**
     * Entries for which formatLog returns null are dropped, so the result can be shorter than the
     * input.
     */
    protected final ArrayList<String> formatLogs(List<String> logs) {
        ArrayList<String> formatLogs = new ArrayList<String>();
        
        for (String log : logs) {
            String tmpLog = formatLog(log);
            
            if (tmpLog != null) {
                formatLogs.add(tmpLog);
            }
        }
        
        return formatLogs;
    }
    
    public abstract ArrayList<String> getUploadLogs(int count);
    
    public final void deleteLatestLogs(int count) {
        LogPool.getInstance().deleteLatestDatabaseLogByCnt(logType, count);
    }
    
    public final void deleteLogById(long id) {
        LogPool.getInstance().deleteDataBaseLogById(logType, id);
    }
    
    public final List<LogDatabaseContent> getStoredLogs() {
        return LogPool.getInstance().getDataBaseLog(logType);
    }
    
    /**
     * A null list from the pool counts as 0.
     */
    public final int getStoredLogCount() {
        List<LogDatabaseContent> logs = LogPool.getInstance().getDataBaseLog(logType);
        
        return logs == null ? 0 : logs.size();
    }
    
    public abstract int getLogCount();
}
