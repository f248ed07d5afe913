/*
 * Keeps one running statistics log that counts keyed values for the current day and folds it into
 * the stored record of that day. buildValueLog updates the counts and hands the log to the pool
 * only while the pool's memory list for the type is empty. dedupMemoryLog later merges the newest
 * memory entry into the matching stored row and resets both the running log and the memory list.
 * restoreLogs rebuilds stored rows into log objects that keep their database ids.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ImeStatisticsLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ImeStatisticsCollector extends StringLogHandler {
    /**
     * Running log for the current day; created on the first value, then cleared and reused rather
     * than replaced.
     */
    private ImeStatisticsLog mImeStatisticsLog;
    
    @Override
    protected final BaseLog buildValueLog(String key, long value, int logType) {
        if (mImeStatisticsLog == null) {
            mImeStatisticsLog = new ImeStatisticsLog();
        }
        // An empty memory list means the running log was already stored (or dropped), so it starts
        // over; otherwise the next merge would add the stored counts to the day's record again.
        if (LogPool.getInstance().getMemoryLog(logType).isEmpty()) {
            mImeStatisticsLog.clear();
        }
        
        long createTime = mImeStatisticsLog.getCreateTimeLong();
        long crtTime = System.currentTimeMillis();
        // When the running log's create time is not on the same day as now, the memory log is
        // flushed before the reset so the old counts are handled under their old date; the log is
        // then cleared and stamped with the current time.
        if (!DateHelper.isOneDay(createTime, crtTime)) {
            flushMemoryLog(logType);
            mImeStatisticsLog.clear();
            mImeStatisticsLog.setCreateTime(crtTime);
        }
        // The value is narrowed to int, so values outside the int range wrap.
        mImeStatisticsLog.updateKeyMap(key, (int) value);
        
        List<BaseLog> memoryLogs = LogPool.getInstance().getMemoryLog(logType);
        // Returning null while memory already holds a log keeps the pool from receiving a second
        // entry; only the running log's counts change.
        if (memoryLogs != null && !memoryLogs.isEmpty()) {
            return null;
        }
        return mImeStatisticsLog;
    }
    
    @Override
    protected final BaseLog buildMapLog(Map<String, String> tmpMap) {
        // Only value logs are built here; map, text and clone requests all yield null.
        return null;
    }

    @Override
    protected final BaseLog buildTextLog(String detail, String place) {
        return null;
    }

    @Override
    protected final BaseLog cloneLog(BaseLog log, int logType) {
        return null;
    }
    
    @Override
    protected final List<BaseLog> restoreLogs(List<LogDatabaseContent> logs) {
        if (logs == null) return null;
        List<BaseLog> baseLogs = null;
        ImeStatisticsLog imeStatisticsLog;
        baseLogs = new ArrayList<BaseLog>();
        int len = logs.size();
        for (int i = 0; i < len; i++) {
            LogDatabaseContent content = logs.get(i);
            // 每条记录使用独立的日志对象
            imeStatisticsLog = new ImeStatisticsLog();
            imeStatisticsLog.reverseString(content.getLogValue());
            imeStatisticsLog.setCreateTime(content.getCreateTime());
            // Carries the row id so a later update can target this row.
            imeStatisticsLog.setSQLId(content.getId());
            baseLogs.add(imeStatisticsLog);
        }
        return baseLogs;
    }
    
    @Override
    protected final void dedupMemoryLog(int logType) {
        List<BaseLog> baseLogs = LogPool.getInstance().getMemoryLog(logType);
        if (baseLogs == null || baseLogs.isEmpty()) return ;
        
        // Only the newest memory entry is merged; it is cast to ImeStatisticsLog below.
        BaseLog newBaseLog = baseLogs.get(baseLogs.size() - 1);
        
        List<BaseLog> oldBaseLogs = loadLogs(logType);
        // With no stored logs there is no day to merge into, so the memory list is left as is.
        if (oldBaseLogs == null || oldBaseLogs.isEmpty()) return ;
        
        // 将内存中的统计合并到数据库中同一天的记录
        for (BaseLog baseLog : oldBaseLogs) {
            long oldSqlId = 0;
            ImeStatisticsLog oldStatLog = null;
            if (DateHelper.isOneDay(
                    baseLog.getCreateTimeLong(),
                    newBaseLog.getCreateTimeLong())) {
                ImeStatisticsLog newImeStatisticsLog = (ImeStatisticsLog)newBaseLog;
                oldStatLog = (ImeStatisticsLog)baseLog;
                oldStatLog.updateKeyMap(newImeStatisticsLog.getKeyMap());
                
                oldSqlId = baseLog.getSQLId();
                LogPool.getInstance().upDateLogToDataBase(logType,
                        oldStatLog,
                        oldSqlId);
                
                mImeStatisticsLog.clear();
                baseLogs.clear();
                // Only the first stored record from the same day is updated; clearing the running
                // log and the memory list afterward keeps the same counts from being merged again.
                // If no stored day matches, memory stays untouched.
                break;
            }
        }
    }
}
