package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.util.system.BaseEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class OperationManagerTest {

    @Test
    public void checksVersionAgainstThePublishedOnes() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Loads the server urls so baseUrl is set before the config takes it.
        ServerConfig.loadUrlsFromXml(context);
        AppConfig appConfig = new AppConfig(context, "ime_sdk", false);
        appConfig.setBlcUrl(ServerConfig.baseUrl);
        // One-element array so the callback lambda can hand the result back to the test.
        final UpdateInfo[] update = new UpdateInfo[1];
        final CountDownLatch done = new CountDownLatch(1);
        OperationManager manager = OperationManagerFactory.obtain(context, new BaseEnvironment(), appConfig,
                (errorCode, result, requestId, requestType) -> {
                    update[0] = (UpdateInfo) result;
                    done.countDown();
                }, false);

        manager.checkVersion(true);

        // The callback comes off the test thread; a timeout fails here rather than on a null
        // result below.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(UpdateType.Recommend, update[0].getUpdateType());
        // Version and url must match what the local server publishes.
        assertEquals("1.1.0", update[0].getUpdateVersion());
        assertEquals(LocalServer.BASE + "/versions/1.1.0/inputmethod-1.1.0.apk", update[0].getDownloadUrl());
    }
}
