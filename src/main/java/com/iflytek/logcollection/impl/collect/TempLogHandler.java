/*
 * Base for handlers that collect one record's fields across several calls in the pool's per-type
 * temp map. A field named "log_end" closes the record: buildLog turns the gathered fields into a
 * log, and appendLog stores it. Until then each call passes null to appendLog, which ignores it.
 */
package com.iflytek.logcollection.impl.collect;

import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.logcollection.impl.LogPool;

import java.util.Iterator;
import java.util.Map;

public abstract class TempLogHandler extends LogHandler {

    private static final String logTag = TempLogHandler.class.getSimpleName();

    protected abstract BaseLog buildLog(Map<String, Object> logContent, int type);

    @Override
    public final void recordLog(int type, BaseLog log) {
        // recordLog skips the temp map: the subclass's copy is appended at once.
        appendLog(type, cloneLog(log, type));
    }

    @Override
    public final void recordValue(int type, String name, long value) {
        Map<String, Object> logContent = LogPool.getInstance().getTempLog(type);
        // The long is boxed to Long, which the subclass builders cast back when they read it.
        BaseLog log = recordTempEntry(name, logContent, value, type);
        appendLog(type, log);
    }

    @Override
    public final void recordMap(int type, Map<String, String> logValue) {
        Map<String, Object> logContent = LogPool.getInstance().getTempLog(type);
        BaseLog log = null;
        // Map iteration order decides which entry is taken. An empty map records nothing.
        Iterator<Map.Entry<String, String>> iterator = logValue.entrySet().iterator();
        // only the first entry of the map is recorded
        if (iterator.hasNext())
        {
            Map.Entry<String, String> entry = iterator.next();
            String name = entry.getKey();
            BaseLog recordTempEntry = recordTempEntry(name, logContent, entry.getValue(), type);
            log = recordTempEntry;
        }
        appendLog(type, log);
    }

    @Override
    public final void recordText(int type, String name, String value) {
        Map<String, Object> logContent = LogPool.getInstance().getTempLog(type);
        BaseLog log = recordTempEntry(name, logContent, value, type);
        appendLog(type, log);
    }


    /**
     * Example: "a"=1, "b"=2, "a"=3 leaves {a=3}, because the repeated "a" cleared the map; then
     * "log_end" builds a log from {a=3}. The value passed with "log_end" is not stored. A null
     * name throws NullPointerException.
     */
    private BaseLog recordTempEntry(String name, Map<String, Object> logContent, Object value, int type) {
        BaseLog mLogEntity = null;
        boolean logEnd = false;
        if (!name.equals("log_end")) {
            // a repeated key starts a new record
            if (logContent.get(name) != null) {
                logContent.clear();
            }
        }
        else {
            logEnd = true;
        }
        if (!logEnd) {
            logContent.put(name, value);
        }
        else {
            // buildLog reads the map and is expected to clear it, so the next record starts empty.
            mLogEntity = buildLog(logContent, type);
        }

        return mLogEntity;
    }

}
