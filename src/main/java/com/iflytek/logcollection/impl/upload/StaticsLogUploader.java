/*
 * Uploads stored statistics records except those created on the current day, and deletes exactly
 * the sent records by id after success. getLogCount loads the stored records and counts the older
 * ones; getUploadLogs then walks that same loaded list, so getLogCount must run first, as
 * LogUploadManager.prepareUploads does.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.List;

public final class StaticsLogUploader extends LogUploader {

    private List<LogDatabaseContent> dataBaseLogs;
    /**
     * Ids of records put into an upload list, kept until onResult deletes them; they accumulate
     * across getUploadLogs calls until then.
     */
    private ArrayList<Long> uploadedIds;
    
    public StaticsLogUploader(Context context, BaseEnvironment env, AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }

    @Override
    protected final String formatLog(String logValue) {
        return "type:statlog;" + logValue;
    }

    @Override
    public final ArrayList<String> getUploadLogs(int count) {
        uploadCount = count;
        ArrayList<String> uploadList = new ArrayList<String>();
        long crtTime = System.currentTimeMillis();
        
        // Records from the same day as now are skipped. Example: count 2 over records dated
        // yesterday, today and two days ago takes the first and third, then stops.
        for (LogDatabaseContent content : dataBaseLogs) {
            if (DateHelper.isOneDay(
                    crtTime, content.getCreateTime())) {
                continue;
            }
            uploadList.add(content.getLogValue());
            if (uploadedIds == null) {
                uploadedIds = new ArrayList<Long>();
            }
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "statics log upload id: " + content.getId());
            }
            uploadedIds.add(content.getId());
            if (uploadList.size() == uploadCount) break;
        }
        return formatLogs(uploadList);
    }
    
    @Override
    public final void onResult(int requestCode, OperationInfo resultInfo,
            long sessionId, int msgWhat) {
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload statics log succ");
        }
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload statics Log End");
        }
        
        // Deleting by id removes only the records that were sent, unlike the count-based deletion
        // of the other uploaders.
        if (uploadedIds != null && !uploadedIds.isEmpty()) {
            for (Long id : uploadedIds) {
                deleteLogById(id);
            }
            
            uploadedIds.clear();
        }
    }

    @Override
    public final int getLogCount() {
        dataBaseLogs = getStoredLogs();
        int size = 0, len = 0;
        
        if (dataBaseLogs != null && !dataBaseLogs.isEmpty()) {
            size = dataBaseLogs.size();
            
            long crtTime = System.currentTimeMillis();
            
            // len counts today's records and the result is the total minus them. Example: 5
            // stored, 2 from today gives 3.
            for (LogDatabaseContent content : dataBaseLogs) {
                if (DateHelper.isOneDay(
                        crtTime, content.getCreateTime())) {
                    len++;
                    continue;
                }
            }

            size = size - len;
        }
        return size;
    }

}
