/*
 * Uploader that reports zero stored logs, returns no upload list and ignores results.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;

public final class EmptyLogUploader extends LogUploader {
    public EmptyLogUploader(Context context, BaseEnvironment env, AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }
    
    @Override
    protected final String formatLog(String logValue) {
        return null;
    }

    @Override
    public final ArrayList<String> getUploadLogs(int count) {
        return null;
    }
    
    @Override
    public final void onResult(int requestCode, OperationInfo resultInfo,
            long sessionId, int msgWhat) {
        
    }

    @Override
    public final int getLogCount() {
        // A count of 0 keeps LogUploadManager.prepareUploads from registering this uploader, so
        // getUploadLogs and onResult are not reached through it there.
        return 0;
    }
}
