/*
 * Uploads stored error logs in the pool's order, tagging each with "type:errorlog;", and deletes
 * the same number of latest records when a successful result is forwarded.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;

public final class ErrorLogUploader extends LogUploader {
    
    public ErrorLogUploader(Context context, BaseEnvironment env, AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }

    @Override
    protected final String formatLog(String logValue) {
        // Example: "code:5" becomes "type:errorlog;code:5".
        return "type:errorlog;" + logValue;
    }

    @Override
    public final ArrayList<String> getUploadLogs(int count) {
        uploadCount = count;
        ArrayList<String> uploadList = getLatestLogs(uploadCount);
        return formatLogs(uploadList);
    }
    
    @Override
    public final void onResult(int requestCode, OperationInfo resultInfo,
            long sessionId, int msgWhat) {
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload error log succ");
        }
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload error Log End");
        }
        
        // Deletes by count, mirroring the count last passed to getUploadLogs.
        deleteLatestLogs(uploadCount);
    }

    @Override
    public final int getLogCount() {
        return getStoredLogCount();
    }

}
