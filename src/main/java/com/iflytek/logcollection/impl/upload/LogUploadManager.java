/*
 * Gathers stored logs of several types for one upload scene, sends them in a single request, and
 * cleans up after the server's reply. The constructor picks log types by scene and config,
 * optionally zipping a log file; prepareUploads then flushes memory logs, counts stored logs per
 * type, asks LogUtils.assignTypeSize how many to take from each, and collects the formatted lines
 * into pendingLogs. startUpload sends pendingLogs and the zip through an OperationManager with
 * this object as listener. onResult then cancels the scene's alarm, records the success time and
 * lets each registered uploader delete what it sent.
 */
package com.iflytek.logcollection.impl.upload;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.UpLogInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.logcollection.LogConstants;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.logcollection.entity.LogConfig;
import com.iflytek.logcollection.factory.LogCollectionFactory;
import com.iflytek.logcollection.factory.LogUploadFactory;
import com.iflytek.logcollection.impl.LogAlarmManager;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.util.FileUtils;
import com.iflytek.util.ZipUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LogUploadManager implements OnOperationResultListener {
    private static final String TAG = LogUploadManager.class.getSimpleName();
    
    /**
     * These three are static, so every instance shares them and each constructor call overwrites
     * them.
     */
    private static Context context;
    private static AppConfig appConfig;
    private static BaseEnvironment environment;
    
    private OperationManager operationManager;
    /**
     * Holds only uploaders whose types had stored logs, keyed by log type; onResult forwards
     * successful replies to each of them.
     */
    private SparseArray<LogUploader> uploadersByType;
    /**
     * Formatted log lines from all types, in the order of the type array.
     */
    private ArrayList<String> pendingLogs;
    /**
     * Set only when zipping succeeded; its presence alone is enough for startUpload to send.
     */
    private String zipFilePath;
    private String logFilePath;
    /**
     * -1 until startUpload sends something.
     */
    private long uploadTaskId;
    private int uploadScene;
    
    private LogUploadManager(Context context, BaseEnvironment env, AppConfig appConfig) {
        this.environment = env;
        this.context = context;
        this.appConfig = appConfig;
        uploadTaskId = -1;
        pendingLogs = new ArrayList<String>();
        uploadersByType = new SparseArray<LogUploader>();
        
    }
    
    public LogUploadManager(Context context, BaseEnvironment env,
            AppConfig appConfig, int scene, String logpath) {
        this(context, env, appConfig);
        List<Integer> logTypeList;
        uploadScene = scene;
        int[] uploadLogs = null;
        logTypeList = new ArrayList<Integer>();
        // Each scene yields a type list in a fixed order, and that order becomes the index order
        // of uploadLogs, currLogNum and uploadNum in prepareUploads. Example: scene 0 with only
        // types 5 and 3 enabled gives {5, 3}. Any other scene leaves uploadLogs null and prepares
        // nothing.
        switch(scene) {
            case 0:
                if (LogConfig.isUpload(5)) {
                    logTypeList.add(5);
                }
                
                if (LogConfig.isUpload(0)) {
                    logTypeList.add(0);
                }
                
                if (LogConfig.isUpload(3)) {
                    logTypeList.add(3);
                }
                
                if (LogConfig.isUpload(8)) {
                    logTypeList.add(8);
                }
                
                if (!logTypeList.isEmpty()) {
                    uploadLogs = LogUtils.toPrimitive(
                            logTypeList.toArray(new Integer[logTypeList.size()]));
                }
                break;
            case 1:
                if (LogConfig.isUpload(4)) {
                    if (logpath != null) {
                        logFilePath = logpath;
                        // The log file is zipped to a fixed temporary path; if zipping fails
                        // zipFilePath stays null, but type 4 is still added so its stored logs can
                        // be sent.
                        boolean ret = ZipUtils.zip(logFilePath, LogConstants.SMART_LOG_TMP_PATH);
                        Logging.d(TAG, "logFilePath = " + logFilePath + ", ret = " + ret);
                        if (ret) {
                            zipFilePath = LogConstants.SMART_LOG_TMP_PATH;
                        }
                    }
                    logTypeList.add(4);
                }
                
                if (LogConfig.isUpload(5)) {
                    logTypeList.add(5);
                }
                
                if (LogConfig.isUpload(2)) {
                    logTypeList.add(2);
                }
                if (!logTypeList.isEmpty()) {
                    uploadLogs = LogUtils.toPrimitive(
                            logTypeList.toArray(new Integer[logTypeList.size()]));
                }
                break;
            default:
                break;
                
        }   
        if (uploadLogs != null) {
            prepareUploads(uploadLogs);
        }
    }
    
    
    
    /**
     * 根据上传场景得到的上传日志类型，创建对应的日志上传工具，
     * 得到日志上传集合
     */
    private void prepareUploads(int[] uploadLogs) {
        // currLogNum[i] holds the uploadable count for uploadLogs[i].
        int[] currLogNum = new int[uploadLogs.length];
        LogUploader uploader;
        for (int i = 0; i < uploadLogs.length; i++) {
            // The memory logs are flushed to the database before counting, so the counts include
            // data that has not yet been saved.
            // Flushed logs leave memory, as appendLog trims them, or a later flush stores them again.
            if (LogCollectionFactory.obtain(uploadLogs[i]).flushMemoryLog(uploadLogs[i])) {
                LogPool.getInstance().getMemoryLog(uploadLogs[i]).clear();
            }
            // An uploader is made for every type, but only those with a nonzero count are
            // registered, so types with nothing to send get no onResult later.
            uploader = LogUploadFactory.getLogUpload(context, 
                    environment, appConfig, uploadLogs[i]);
            currLogNum[i] = uploader.getLogCount();
            if (currLogNum[i] != 0) {
                uploadersByType.put(uploadLogs[i], uploader);
            }
        }
        
        // uploadNum is read index by index against uploadLogs; a null result means nothing is
        // collected.
        int uploadNum[] = LogUtils.assignTypeSize(uploadScene, uploadLogs, currLogNum,
                LogConfig.getAllLogUploadNumber(), LogConfig.getMapPriority());
        
        ArrayList<String> tmpTypeLogs;
        uploader = null;
        
        if (uploadNum != null) {
            for (int i = 0; i < uploadLogs.length; i++) {
                uploader = uploadersByType.get(uploadLogs[i]);
                // A type's uploader is absent when its count was 0, and a share of 0 is skipped,
                // so getUploadLogs always receives a positive count here.
                if (uploader != null && uploadNum[i] > 0) {
                    tmpTypeLogs = uploader.getUploadLogs(uploadNum[i]);
                    if (tmpTypeLogs != null && !tmpTypeLogs.isEmpty()) {
                        pendingLogs.addAll(tmpTypeLogs);
                    }
                }
                
            }
        }
    }
    
    /**
     * 开始日志上传，返回当前上传任务的id，无可上传内容时返回-1
     */
    public final long startUpload() {
        // A zip alone is enough to upload, in which case pendingLogs may be empty.
        if ((pendingLogs != null && !pendingLogs.isEmpty()) || zipFilePath != null) {
            // The operation manager is created once per instance, with this manager as its result
            // listener.
            if (operationManager == null) {
                operationManager = BlcController.newInstance(context,
                        environment, appConfig).obtain(this, false);
            }
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "upload log:  " + pendingLogs);
            }
            uploadTaskId = operationManager.uploadLog(pendingLogs, zipFilePath);
            return uploadTaskId;
        }
        // -1 signals there was nothing to send, and no request is made.
        return -1L;
    }
    
    /**
     * 处理上传结果
     */
    @Override
    public void onResult(int errorCode, OperationInfo resultInfo,
            long sessionId, int requestType) {
        LogAlarmManager alarmManager = null;
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "requestType = " + requestType + ", errorCode = " + errorCode);
        }
        // Failed or empty replies return before anything is changed, so stored logs, the alarm and
        // the zip file are all kept.
        if (errorCode != 0 
                || resultInfo == null) {
            return;
        }
        
        switch(requestType) {
            case 33:
                // The forbid time is saved for every reply of type 33, even when the reply is not
                // successful.
                LogSettings.setLogForbidTimeStr(((UpLogInfo)resultInfo).getForbidTime());
                if (((BasicInfo)resultInfo).isSuccessful()) {
                    if (Logging.isDebugLogging()) {
                        Logging.i(TAG, "cancle alarm");
                    }
                    // 取消闹钟
                    alarmManager = LogAlarmManager.getInstance();
                    alarmManager.cancleAlarm(uploadScene);
                    
                    // 日志上传成功时间
                    LogSettings.saveLogUploadSuccTime(System.currentTimeMillis());
                    
                    // Each registered uploader deletes the logs it sent; on an unsuccessful reply
                    // nothing is deleted and the logs stay stored.
                    for (int i = 0; i < uploadersByType.size(); i++) {
                        uploadersByType.valueAt(i).onResult(errorCode, resultInfo,
                                sessionId, requestType);
                    }
                }
                
                // The zip file is deleted whether or not the upload succeeded, as long as a
                // zip was made; the original log file is deleted only on success.
                if (zipFilePath != null) {
                    FileUtils.deleteFile(zipFilePath);
                    if (((BasicInfo)resultInfo).isSuccessful()) {
                        FileUtils.deleteFile(logFilePath);
                    }
                }
                break;
            default:
                break;
        }
    }
}
