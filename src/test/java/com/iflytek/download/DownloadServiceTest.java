package com.iflytek.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.util.system.BaseEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {

    /**
     * What DownloadService asks of the download handler service: it only records the install.
     */
    static class InstallRecorder extends AbsDownloadHandlerBinder {
        final CountDownLatch installed = new CountDownLatch(1);
        DownloadInfo info;

        public void install(DownloadInfo info) {
            this.info = info;
            installed.countDown();
        }

        public void cancelAllNotification() {
        }

        public void cancelNotification(long id) {
        }

        public void updateNotification(DownloadInfo info) {
        }

        public void updateNotification(Collection infos) {
        }
    }

    @Test
    public void downloadsAFileAndHandsItOverForInstall() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        InstallRecorder handler = new InstallRecorder();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "com.iflytek.inputmethod.download.DownloadHandlerService"), handler);
        DownloadManager manager = DownloadManager.newInstance(app, new BaseEnvironment(), null, app.getPackageName());
        File dir = new File(app.getFilesDir(), "download");

        long id = manager.add(LocalServer.BASE + "/files/downres/4/hot_dict.dic", dir.getAbsolutePath(), false, false, 2, false);

        // the manager sends its command to the service; here the service is run by hand
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handler.installed.await(20, TimeUnit.SECONDS));

        DownloadInfo stored = manager.query(LocalServer.BASE + "/files/downres/4/hot_dict.dic");
        assertEquals(id, stored.getId());
        assertEquals(DownloadStatus.STATUS_FINISHED, stored.getStatus());
        assertEquals(new File(dir, "hot_dict.dic").getAbsolutePath(), handler.info.getFilePath());
        byte[] served = Files.readAllBytes(new File("stubs/data/server/files/downres/4/hot_dict.dic").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(stored.getFilePath()).toPath()));
        assertEquals(served.length, stored.getTotleBytes());
    }
}
