package com.iflytek.logcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.logcollection.entity.LogDatabaseContent;
import com.iflytek.logcollection.impl.LogDatabase;
import com.iflytek.logcollection.impl.LogPool;
import com.iflytek.logcollection.impl.LogSettings;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.system.BaseEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFlyLoggerTest {

    /**
     * Polls every 50 ms and fails after 20 seconds. The condition is checked before the clock, so
     * one that already holds returns at once.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until the log tasks queued so far on the background thread have run. */
    private static void awaitLogTasks() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        WorkThreadManager.executeTaskInBackground(new WorkTask() {
            @Override
            protected void execute() {
                done.countDown();
            }
        });
        // Fails instead of hanging when the background thread does not reach this task within 20
        // seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static void collectOperation(String action) {
        TreeMap<String, String> log = new TreeMap<String, String>();
        log.put("key_oplog_action", action);
        // Type 8 is the type the tests read back with getMemoryLog(8) and query(8, -1).
        IFlyLogger.collect(8, log);
    }

    @Before
    public void initLogSystem() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(context);
        AppConfig appConfig = new AppConfig(context, "test", false);
        appConfig.setBlcUrl(ServerConfig.baseUrl);
        appConfig.setUpLogUrl(ServerConfig.uplogUrl);
        IFlyLogger.initLogSystem(context, new BaseEnvironment(), appConfig, null);
        BlcConfig.setBlcBackground(true);
        // Tasks queued by init must finish before the pool and database are cleared, or what they
        // write would leak into the test.
        awaitLogTasks();
        LogPool.getInstance().clear();
        LogDatabase.getInstance().clear();
    }

    @Test
    public void collectsStoresAndUploadsAnOperationLog() throws Exception {
        TreeMap<String, String> log = new TreeMap<String, String>();
        log.put("key_oplog_action", "DownloadApp_Fail");
        log.put("key_oplog_append", "errorcode:801702");
        IFlyLogger.collect(8, log);
        // collect returns before the log reaches the memory pool, so the test polls for it.
        waitFor(() -> LogPool.getInstance().getMemoryLog(8).size() == 1);

        assertTrue(IFlyLogger.saveAllLog());
        waitFor(() -> LogDatabase.getInstance().query(8, -1).size() == 1);
        List<LogDatabaseContent> stored = LogDatabase.getInstance().query(8, -1);
        assertTrue(stored.get(0).getLogValue().contains("action:DownloadApp_Fail;errorcode:801702"));

        // the uploaded logs are deleted once the server accepts them
        IFlyLogger.uploadLogByGroup(0);
        // The upload runs in the background. The stored row disappearing is the sign that the
        // server accepted it.
        waitFor(() -> LogDatabase.getInstance().query(8, -1).isEmpty());
        assertTrue(LogSettings.getLogUploadSuccTime() > 0);
        assertEquals(0, LogPool.getInstance().getMemoryLog(8).size());
    }

    @Test
    public void logsUploadedFromMemoryAreNotStoredAgain() throws Exception {
        // Read before the upload so the wait below can tell when a new success time is recorded.
        final long lastUpload = LogSettings.getLogUploadSuccTime();
        collectOperation("Sent");
        IFlyLogger.uploadLogByGroup(0);
        waitFor(() -> LogSettings.getLogUploadSuccTime() != lastUpload);
        awaitLogTasks();

        // four more fill the memory up to the store threshold only if the sent one is still there
        for (int i = 0; i < 4; i++) {
            collectOperation("Later" + i);
        }
        awaitLogTasks();
        IFlyLogger.saveAllLog();
        awaitLogTasks();

        List<LogDatabaseContent> stored = LogDatabase.getInstance().query(8, -1);
        // Exactly four, all "Later": the log already sent from memory must not be written to the
        // database again.
        assertEquals(4, stored.size());
        for (LogDatabaseContent content : stored) {
            assertTrue(content.getLogValue().contains("action:Later"));
        }
    }

    @Test
    public void statisticsCountEachValueOnce() throws Exception {
        for (int i = 0; i < 2; i++) {
            // The same key is collected twice with value 1 and saved after each. The single row
            // "1001:2;" shows that the second save adds to the existing row instead of adding a
            // row.
            IFlyLogger.collect(3, "1001", 1L);
            awaitLogTasks();
            IFlyLogger.saveAllLog();
            awaitLogTasks();
        }

        List<LogDatabaseContent> stored = LogDatabase.getInstance().query(3, -1);
        assertEquals(1, stored.size());
        assertEquals("1001:2;", stored.get(0).getLogValue());
    }
}
