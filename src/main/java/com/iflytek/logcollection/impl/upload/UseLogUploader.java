/*
 * Uploads stored use logs in the pool's order, tagging each with "type:uselog;", and deletes the
 * same number of latest records once a successful result is forwarded.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;

public final class UseLogUploader extends LogUploader {

    public UseLogUploader(Context context, BaseEnvironment env,
            AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }

    @Override
    public final ArrayList<String> getUploadLogs(int count) {
        // The requested count is kept so onResult deletes the same number.
        uploadCount = count;
        ArrayList<String> uploadList = getLatestLogs(uploadCount);
        return formatLogs(uploadList);
    }

    @Override
    protected final String formatLog(String logValue) {
        return "type:uselog;" + logValue;
    }

    @Override
    public final void onResult(int requestCode, OperationInfo resultInfo,
            long sessionId, int msgWhat) {
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload use log succ");
        }
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload use Log End");
        }
        
        // Deletes by count rather than by id; the count comes from the last getUploadLogs call.
        deleteLatestLogs(uploadCount);
    }

    @Override
    public final int getLogCount() {
        return getStoredLogCount();
    }

}
