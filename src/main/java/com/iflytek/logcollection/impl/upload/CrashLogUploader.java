/*
 * Uploads stored crash logs, wrapping each message in a CDATA section and appending the app
 * version and download channel; after a successful upload the latest records are deleted by the
 * requested count.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;

public final class CrashLogUploader extends LogUploader {
    
    public CrashLogUploader(Context context, BaseEnvironment env, AppConfig appConfig, int logType) {
        super(context, env, appConfig, logType);
    }

    /**
     * The message is passed through LogUtils.patternFilter with ";" before wrapping, and the
     * version and channel come from IFlyLogger's app config, not the one given to the constructor.
     * Result shape: type:crashlog;msg:<![CDATA[filtered]]>;version:V;df:D.
     */
    @Override
    protected final String formatLog(String logValue) {
        //crashlog上传格式，附带版本号和下载渠道
        String uploadValue = "type:crashlog;msg:<![CDATA[" + 
                LogUtils.patternFilter(logValue, ";") + "]]>;" +
                "version:" + IFlyLogger.getAppConfig().getVersion() + ";" +
                "df:" + IFlyLogger.getAppConfig().getDownloadFromId();
        
        return uploadValue;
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
            Logging.i(TAG, "upload crash log succ");
        }
        
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "upload crash Log End");
        }
        
        // Same count as in getUploadLogs; records are chosen by recency, not by id.
        deleteLatestLogs(uploadCount);
    }

    @Override
    public final int getLogCount() {
        return getStoredLogCount();
    }

}
