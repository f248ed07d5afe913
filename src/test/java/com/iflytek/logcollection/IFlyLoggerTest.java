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
import com.iflytek.util.system.BaseEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeMap;

import standin.LocalServer;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFlyLoggerTest {

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void collectsStoresAndUploadsAnOperationLog() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(context);
        AppConfig appConfig = new AppConfig(context, "test", false);
        appConfig.setBlcUrl(ServerConfig.baseUrl);
        appConfig.setUpLogUrl(ServerConfig.uplogUrl);
        IFlyLogger.initLogSystem(context, new BaseEnvironment(), appConfig, null);
        BlcConfig.setBlcBackground(true);

        TreeMap<String, String> log = new TreeMap<String, String>();
        log.put("key_oplog_action", "DownloadApp_Fail");
        log.put("key_oplog_append", "errorcode:801702");
        IFlyLogger.collect(8, log);
        waitFor(() -> LogPool.getInstance().getMemoryLog(8).size() == 1);

        assertTrue(IFlyLogger.saveAllLog());
        waitFor(() -> LogDatabase.getInstance().query(8, -1).size() == 1);
        List<LogDatabaseContent> stored = LogDatabase.getInstance().query(8, -1);
        assertTrue(stored.get(0).getLogValue().contains("action:DownloadApp_Fail;errorcode:801702"));

        // the uploaded logs are deleted once the server accepts them
        IFlyLogger.uploadLogByGroup(0);
        waitFor(() -> LogDatabase.getInstance().query(8, -1).isEmpty());
        assertTrue(LogSettings.getLogUploadSuccTime() > 0);
        assertEquals(0, LogPool.getInstance().getMemoryLog(8).size());
    }
}
