/*
 * Uploads stored app-download logs: reads the latest records, reverses their order, prefixes each
 * with its type tag, and deletes the same number of latest records once the manager forwards a
 * successful upload.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.Collections;

public final class AppLogUploader extends LogUploader {
    
    public AppLogUploader(Context context, BaseEnvironment env, AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }

    @Override
    protected final String formatLog(String logValue) {
        // Example: a stored value "a:1" is sent as "type:downloadapplog;a:1".
        return "type:downloadapplog;" + logValue;
    }

    @Override
    public final ArrayList<String> getUploadLogs(int count) {
        // uploadCount is kept for onResult, which deletes that many latest records.
        uploadCount = count;
        ArrayList<String> uploadList = getLatestLogs(uploadCount);
        // The reversal is applied to the pool's order before tagging; the other count-based
        // uploaders keep the pool's order.
        Collections.reverse(uploadList);
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "uploadLog:" + uploadList);
        }
        return formatLogs(uploadList);
    }
    
    @Override
    public final void onResult(int requestCode, OperationInfo resultInfo,
            long sessionId, int msgWhat) {
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload download app log succ");
        }
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload download app Log End");
        }
        
        // Deletion is by count, not by id, using the count requested in getUploadLogs.
        deleteLatestLogs(uploadCount);

    }

    @Override
    public final int getLogCount() {
        return getStoredLogCount();
    }

}
