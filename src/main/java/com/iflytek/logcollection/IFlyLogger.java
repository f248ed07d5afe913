/*
 * Static front door of log collection. Each collect overload first checks LogConfig.isCollect for
 * the type and BlcConfig.isBlcBackground. It then packs a message code, the log type and the
 * payload into a LogTask, which WorkThreadManager runs in the background, so callers never wait on
 * storage. Saving and uploading use the same postLogTask path with their own codes. initLogSystem
 * must run first: it fills the shared statics and sets up settings, alarm upload, the database and
 * crash logging.
 */
package com.iflytek.logcollection;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogConfig;
import com.iflytek.logcollection.impl.LogAlarmManager;
import com.iflytek.logcollection.impl.LogDatabase;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.logcollection.impl.LogTask;
import com.iflytek.logcollection.impl.collect.CrashLogger;
import com.iflytek.logcollection.interfaces.SettingsCallback;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.DateHelper;

import java.util.List;
import java.util.Map;

/**
 * 日志采集接口类
 *
 */
public class IFlyLogger {
    private final static String TAG = IFlyLogger.class.getSimpleName();

    /**
     * Shared state set by initLogSystem and read through the getters below; it is null before that
     * call, and destoryLogSystem sets these three back to null while leaving settingsCallback as
     * it is.
     */
    private static Context context;
    private static AppConfig appConfig;
    private static BaseEnvironment baseEnvironment;

    private static SettingsCallback settingsCallback;

    /**
     * 采集日志
     *
     * @param type     类型
     * @param logDatas map存储数据
     */
    public static void collect(int type, Map<String, String> logDatas) {
        Bundle bundle = null;
        if (LogConfig.isCollect(type) && BlcConfig.isBlcBackground()) {
            if (null == logDatas || logDatas.isEmpty()) {
                throw new NullPointerException("map is not null and empty");
            }

            postLogTask(LogConstants.MSG_COLLECT_MAP, type, logDatas, bundle);
        }
    }

    /**
     * 采集日志
     *
     * @param type 类型
     * @param log  数据对象
     */
    public static void collect(int type, BaseLog log) {
        Bundle bundle = null;
        if (LogConfig.isCollect(type) && BlcConfig.isBlcBackground()) {

            // The log object travels as the task's obj and no Bundle is sent; each overload tags
            // its task with its own MSG_COLLECT_* code.
            postLogTask(LogConstants.MSG_COLLECT_LOG, type, log, bundle);

        }
    }


    /**
     * 采集日志
     *
     * @param type  类型
     * @param key   键
     * @param value 字符串
     */
    public static void collect(int type, String key, String value) {

        if (LogConfig.isCollect(type) && BlcConfig.isBlcBackground()) {
            // A fresh Bundle holds the single key/value pair, and the key itself is also passed as
            // the task's obj.
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            postLogTask(LogConstants.MSG_COLLECT_STRING, type, key, bundle);
        }
    }

    /**
     * 采集日志
     *
     * @param type   类型
     * @param key    关键字
     * @param number 数字
     */
    public static void collect(int type, String key, long number) {
        if (LogConfig.isCollect(type) && BlcConfig.isBlcBackground()) {
            Bundle bundle = new Bundle();
            bundle.putLong(key, number);
            postLogTask(LogConstants.MSG_COLLECT_LONG, type, key, bundle);
        }
    }

    /**
     * 采集崩溃日志
     */
    public static void collectCrashLog() {
        // Crash logs use the fixed type 4, the same value that saveAllLog skips; a task is posted
        // only when CrashLogger already holds a crash log, and it carries no payload.
        if (LogConfig.isCollect(4) && BlcConfig.isBlcBackground()) {
            if (CrashLogger.getInstance().hasCrashLog()) {
                postLogTask(LogConstants.MSG_COLLECT_CRASH_LOG, 4, null, null);
            }
        }
    }

    /**
     * 初始化日志系统。
     *
     * @param context         上下文。
     * @param baseEnvironment 环境描述。
     * @param appConfig       应用配置。
     * @param callback        设置项修改回调接口实例。
     */
    public static void initLogSystem(Context context, BaseEnvironment baseEnvironment,
                                     AppConfig appConfig,
                                     SettingsCallback callback) {
        // The statics are stored before any module is set up, so the getters already return them
        // during the setup calls that follow, including the LogDatabase setup, which is given the
        // application context.
        IFlyLogger.context = context;
        IFlyLogger.appConfig = appConfig;
        IFlyLogger.baseEnvironment = baseEnvironment;
        IFlyLogger.settingsCallback = callback;

        // 初始化日志最大存储数
        LogConfig.initPriorityAndRatio();

        // 日志系统设置项创建
        LogSettings.initInstance(IFlyLogger.context);

        // 定时上传模块
        LogAlarmManager.newInstance(context, baseEnvironment, appConfig);

        // 日志本地存储模块
        LogDatabase.newInstance(context.getApplicationContext());

        CrashLogger.getInstance().init(appConfig);
    }

    /**
     * 初始化日志系统。
     *
     * @deprecated 此方法不执行任何操作
     */
    @Deprecated
    public static void initLogSystem(int logType) {

    }

    /**
     * 清除内存数据。
     *
     * @deprecated
     */
    @Deprecated
    public static void destoryLogSystem() {

        // Clears the in-memory pool before the database. Afterwards the three getters return null
        // and isWifiNetworkType returns false until initLogSystem runs again.
        LogPool.getInstance().clear();
        LogDatabase.getInstance().clear();
        context = null;
        baseEnvironment = null;
        appConfig = null;
    }

    /**
     * 销毁日志系统。
     *
     * @deprecated 此方法不执行任何操作
     */
    @Deprecated
    public static void destoryLogSystem(int logType) {

    }

    /**
     * 保存所有日志
     * <p>
     * true -保存内存中除崩溃日志外的所有日志类型。
     * false-日志内存中已经没有数据，无需保存
     * </p>
     */
    public static boolean saveAllLog() {
        // Returns true as soon as save tasks are queued, not when they finish; false means the
        // pool listed no types.
        List<Integer> allType = LogPool.getInstance().getAllLogType();

        if (null != allType && allType.size() != 0) {
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "alltype: " + allType.size() + " " + allType.toString());
            }
            for (int type : allType) {
                if (type != 4) {// 除了Crash日志
                    saveOneLog(type);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存指定类型的日志到本地数据库
     *
     * @param type 日志类型
     */
    public static void saveOneLog(int type) {
        // Unlike collect, this makes no isCollect or background check, so a save task is queued
        // for any type given.
        postLogTask(LogConstants.MSG_SAVE_LOGDATABASE, type, null, null);
    }

    /**
     * 将日志任务投递到后台线程执行。
     *
     * @param what   指令类型。
     * @param arg1   日志类型。
     * @param others 其他数据。
     */
    private static void postLogTask(int what, int arg1, Object others, Bundle data) {
        // A new LogTask is built per call: what selects the action, arg1 carries the log type, and
        // obj and data carry the payload, either of which may be null.
        LogTask task = new LogTask(what);
        task.setArg1(arg1);
        task.setObj(others);
        task.setData(data);

        WorkThreadManager.executeTaskInBackground(task);
    }

    /**
     * 上传指定类型的日志数据。
     */
    public static void uploadLogByGroup(int logType) {
        // Queued with no background check; the id overload below differs only in sending the id as
        // the task's obj.
        postLogTask(LogConstants.MSG_UPLOAD_LOG, logType, null, null);
    }

    /**
     * 上传指定类型的日志数据，并附带id。
     */
    public static void uploadLogByGroup(int logType, String id) {
        postLogTask(LogConstants.MSG_UPLOAD_LOG, logType, id, null);
    }

    /**
     * 尝试上传语音统计组日志。
     */
    public static void uploadLogByAsr() {
        if (BlcConfig.isBlcBackground()) {
            long lastUploadTime = LogSettings.getAsrLogUploadTime();
            // Uploads only when DateHelper.isOneDay is false for both the last ASR upload time and
            // the last successful upload time. Both stored times are set to now before the task is
            // queued, so they change even if the queued upload later fails.
            if (!DateHelper.isOneDay(lastUploadTime) && !DateHelper.isOneDay(LogSettings.getLogUploadSuccTime())) {
                LogSettings.saveAsrLogUploadTime(System.currentTimeMillis());
                LogSettings.setLogSettingValue(Integer.valueOf(LogConstants.GROUP_ASR_STAT), System.currentTimeMillis());
                IFlyLogger.uploadLogByGroup(LogConstants.GROUP_ASR_STAT);
            }
        }
    }

    public static void uploadLogByAlarm() {
        if (BlcConfig.isBlcBackground()) {
            LogAlarmManager.getInstance().uploadByAlarm(0);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static BaseEnvironment getBaseEnvironment() {
        return baseEnvironment;
    }

    public static SettingsCallback getSettingsCallback() {
        return settingsCallback;
    }

    public static boolean isWifiNetworkType() {
        boolean result = false;
        // Both statics are checked, so a call made before initLogSystem or after destoryLogSystem
        // returns false instead of failing.
        if (context != null && baseEnvironment != null) {
            result = baseEnvironment.isWifiNetworkType(context);
        }
        return result;
    }
}
