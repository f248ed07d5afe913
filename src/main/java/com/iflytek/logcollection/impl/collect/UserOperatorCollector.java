/*
 * Turns operator events into a fresh UserOperatorLog per call, either from a map of fields or from
 * a single key and value; value logs, restoring and deduplication are not handled here.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.UserOperatorLog;
import com.iflytek.logcollection.entity.LogDatabaseContent;

import java.util.List;
import java.util.Map;

public class UserOperatorCollector extends StringLogHandler {
    private static final String TAG = UserOperatorCollector.class.getSimpleName();
    @Override
    protected final BaseLog buildMapLog(Map<String, String> tmpMap) {
        UserOperatorLog userOperatorLog = new UserOperatorLog();
        
        userOperatorLog.updateByMap(tmpMap);
        // The caller's map is emptied once copied, so it cannot be reused for another log.
        tmpMap.clear();
        
        return userOperatorLog;
    }

    @Override
    protected final BaseLog buildTextLog(String key, String value) {
        UserOperatorLog userOperatorLog = new UserOperatorLog();
        
        userOperatorLog.updataByKey(key, value);
        
        return userOperatorLog;
    }

    /**
     * Returns null: this collector builds no value logs, and restoreLogs and dedupMemoryLog
     * likewise do nothing.
     */
    @Override
    protected final BaseLog buildValueLog(String key, long value, int logType) {
        return null;
    }

    @Override
    protected final BaseLog cloneLog(BaseLog log, int logType) {
        return log.clone();
    }

    @Override
    protected final List<BaseLog> restoreLogs(List<LogDatabaseContent> logs) {
        return null;
    }
    
    @Override
    protected final void dedupMemoryLog(int logType) {
        
    }

}
