/*
 * Builds ErrorLog entries from temp-map fields and keeps the per-type memory list free of repeats.
 * Two logs count as the same when error code, action and pattern-filtered details all match, with
 * null matching only null. cloneLog removes a matching memory entry before a new one is appended.
 * dedupMemoryLog removes memory entries already stored in the database, and LogHandler calls it
 * before every database write. Stored rows are restored as ErrorLog objects.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ErrorLog;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErrorLogHandler extends TempLogHandler {

    private static final String logTag = ErrorLogHandler.class.getSimpleName();

    @Override
    protected final BaseLog buildLog(Map<String, Object> logContent, int type) {

        ErrorLog mLogEntity = new ErrorLog();
        Long tmp;
        String tmpS;
        // The key spelling differs from the code and details keys. Callers must use this exact
        // string, or the error time is never set.
        if ((tmp = (Long) logContent.get("asrerrlolog_error_time")) != null) {
            mLogEntity.setErrorTime(tmp.longValue());
        }

        if ((tmp = (Long) logContent.get("asrerrorlog_error_code")) != null) {
            // The code arrives as a Long and is narrowed to int. A value outside int range wraps,
            // for example 4294967297 becomes 1.
            mLogEntity.setErrorCode((int) tmp.longValue());
        }

        if ((tmpS = (String) logContent.get("log_apn")) != null) {
            mLogEntity.setApn(tmpS);
        }

        if ((tmpS = (String) logContent.get("asrerrorlog_error_details")) != null) {
            // Details are filtered once here. The comparisons later filter them again, so stored
            // and fresh logs are compared in the same form.
            mLogEntity.setErrorDetails(LogUtils.patternFilter(tmpS));
        }

        if ((tmpS = (String) logContent.get("log_downloadFromID")) != null) {
            mLogEntity.setDf(tmpS);
        }

        if ((tmpS = (String) logContent.get("log_ime_version")) != null) {
            mLogEntity.setVersion(tmpS);
        }

        if ((tmpS = (String) logContent.get("log_action")) != null) {
            mLogEntity.setAction(tmpS);
        }

        if ((tmpS = (String) logContent.get("log_top_activity")) != null) {
            mLogEntity.setTopActivity(tmpS);
        }

        if (Logging.isDebugLogging()) {
            Logging.i(logTag, "ErrorCallLog: " + mLogEntity.toString());
        }

        // Empties the shared temp map so the next field for this type starts a new record.
        logContent.clear();

        return cloneLog(mLogEntity, type);
    }

    @Override
    protected final BaseLog cloneLog(BaseLog log, int type) {
        // Every entry in this type's memory list is cast to ErrorLog, so the list must hold only
        // ErrorLog objects.
        List<BaseLog> tempMemoryLog = LogPool.getInstance().getMemoryLog(type);
        BaseLog clone = null;
        if (tempMemoryLog == null || tempMemoryLog.isEmpty()) {
            clone = log.clone();
        } else if (log instanceof ErrorLog) {
            int tempLogSize = tempMemoryLog.size();
            int i = 0;
            // Finds the first memory entry equal to the new log on the three fields. The index
            // stays at tempLogSize when none matches.
            for (; i < tempLogSize; i++) {
                ErrorLog errorLog = (ErrorLog) tempMemoryLog.get(i);
                String errorCode = errorLog.getErrorCode();
                String newErrorCode = ((ErrorLog) log).getErrorCode();
                // Error codes are compared as strings with null-aware equality: two nulls match,
                // and null never matches a value.
                if (!(errorCode == null ? newErrorCode == null : errorCode.equals(newErrorCode))) {
                    continue;
                }
                String action = errorLog.getAction();
                String newAction = ((ErrorLog) log).getAction();
                if (!(action == null ? newAction == null : action.equals(newAction))) {
                    continue;
                }
                String errorDetail = LogUtils.patternFilter(errorLog.getErrorDetails());
                String newErrorDetail = LogUtils.patternFilter(((ErrorLog) log)
                        .getErrorDetails());
                if (!(errorDetail == null ? newErrorDetail == null : errorDetail
                        .equals(newErrorDetail)))
                    continue;
                break;
            }
            // Example: memory holds [code 10/action A, code 10/action B] and the new log is code
            // 10/action B with the same details. Index 1 is found and removed, and a copy of the
            // new log is returned.
            if (i < tempLogSize) {
                BaseLog foundLog = tempMemoryLog.get(i);
                LogPool.getInstance().getMemoryLog(type).remove(foundLog);
            }
            clone = log.clone();
        } else {
            clone = log.clone();
        }

        return clone;
    }

    @Override
    protected final void dedupMemoryLog(int type) {
        // Compares the whole memory list with every stored log of the type, so the cost grows as
        // memory size times database size.
        List<BaseLog> memoryLog = LogPool.getInstance().getMemoryLog(type);
        List<BaseLog> dbLogs = loadLogs(type);
        // Nothing to compare when either side is missing or empty.
        if (memoryLog == null || dbLogs == null || memoryLog.isEmpty() || dbLogs.isEmpty()) {
            return;
        }

        int dbLogCount = dbLogs.size();
        int memoryLogCount = memoryLog.size();
        List<BaseLog> removeLogList = new ArrayList<BaseLog>();
        for (int i = 0; i < memoryLogCount; i++) {
            for (int j = 0; j < dbLogCount; j++) {
                ErrorLog tempErrorLog = (ErrorLog) memoryLog.get(i);
                ErrorLog dbErrorLog = (ErrorLog) dbLogs.get(j);

                String errorCode = tempErrorLog.getErrorCode();
                String dbErrorCode = dbErrorLog.getErrorCode();
                if (!(errorCode == null ? dbErrorCode == null : errorCode.equals(dbErrorCode))) {
                    continue;
                }

                String action = tempErrorLog.getAction();
                String dbAction = dbErrorLog.getAction();
                if (!(action == null ? dbAction == null : action.equals(dbAction))) {
                    continue;
                }

                String errorDetail = LogUtils.patternFilter(tempErrorLog
                        .getErrorDetails());
                String dbErrorDetail = LogUtils.patternFilter(dbErrorLog.getErrorDetails());
                if (!(errorDetail == null ? dbErrorDetail == null : errorDetail.equals(dbErrorDetail))) {
                    continue;
                }

                // Only the first database match is needed, so the inner loop stops there.
                removeLogList.add(tempErrorLog);
                break;
            }
        }

        if (!removeLogList.isEmpty()) {
            // Matches are gathered first and removed together, so the loops' indexes stay valid
            // while they run.
            LogPool.getInstance().getMemoryLog(type).removeAll(removeLogList);
        }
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
            ErrorLog mEntity = new ErrorLog();
            LogDatabaseContent dbLog = dbLogs.get(i);
            mEntity.setCreateTime(dbLog.getCreateTime());
            // Each row's stored string is parsed back into a fresh ErrorLog, which keeps the row's
            // create time and database id.
            mEntity.reverseString(dbLog.getLogValue());
            mEntity.setSQLId(dbLog.getId());
            mReturnLogs.add(mEntity);
        }

        return mReturnLogs;
    }

}
