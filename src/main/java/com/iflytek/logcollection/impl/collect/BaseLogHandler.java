package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler whose build and clone steps both return null. recordLog and the temp-map record methods
 * therefore pass null to appendLog, which returns without storing anything. restoreLogs also
 * returns null whatever rows it gets, so loadLogs yields null for this handler. dedupMemoryLog
 * does nothing.
 */
public final class BaseLogHandler extends TempLogHandler {

    @Override
    protected final BaseLog buildLog(Map<String, Object> logContent, int type) {

        // A null result makes appendLog return at once, so a finished temp record is dropped.
        return null;
    }

    @Override
    protected final BaseLog cloneLog(BaseLog log, int type) {

        return null;
    }

    @Override
    protected final void dedupMemoryLog(int type) {

    }

    @Override
    protected final List<BaseLog> restoreLogs(List<LogDatabaseContent> dbLogs) {
        if (dbLogs == null) {
            // The non-null path also ends by returning null, so callers get null in both cases.
            return null;
        }

        BaseLog mEntity = new BaseLog();
        List<BaseLog> mReturnLogs = new ArrayList<BaseLog>();
        int count = dbLogs.size();
        for (int i = 0; i < count; i++) {
            LogDatabaseContent dbLog = dbLogs.get(i);
            mEntity.setCreateTime(dbLog.getCreateTime());
            mEntity.reverseString(dbLog.getLogValue());
            mEntity.setSQLId(dbLog.getId());
            mReturnLogs.add(mEntity);
        }

        return null;
    }

}
