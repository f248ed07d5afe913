/*
 * Sends exception logs straight to the database, skipping the memory list. Both entry points call
 * writeLog and return null, so appendLog then does nothing. Stored rows are restored as
 * ExceptionLog objects.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ExceptionLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ExceptionLogHandler extends TempLogHandler {

    @Override
    protected final BaseLog buildLog(Map<String, Object> logContent, int type) {
        // The log is read from the temp map under the type's decimal string, for example type 3
        // uses key "3". A value of another class fails the cast.
        String strType = String.valueOf(type);
        BaseLog log = (ExceptionLog) logContent.get(strType);
        logContent.clear();
        // A null log is still passed to writeLog here, because only appendLog checks for null.
        writeLog(type, log);
        return null;
    }

    @Override
    protected final BaseLog cloneLog(BaseLog log, int type) {
        // recordLog reaches this method, so the caller's log goes to the database directly rather
        // than being copied into memory.
        writeLog(type, log);
        return null;
    }

    @Override
    protected final void dedupMemoryLog(int type) {

    }

    @Override
    protected final List<BaseLog> restoreLogs(List<LogDatabaseContent> dbLogs) {
        // A null row list gives null rather than an empty list.
        if (dbLogs == null) {
            return null;
        }

        List<BaseLog> mReturnLogs = new ArrayList<BaseLog>();
        int count = dbLogs.size();
        for (int i = 0; i < count; i++) {
            LogDatabaseContent dbLog = dbLogs.get(i);
            ExceptionLog mEntity = new ExceptionLog();
            mEntity.setCreateTime(dbLog.getCreateTime());
            mEntity.reverseString(dbLog.getLogValue());
            mEntity.setSQLId(dbLog.getId());
            mReturnLogs.add(mEntity);
        }

        return mReturnLogs;
    }

}
