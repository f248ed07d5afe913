package com.iflytek.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.system.BaseEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;
import unnamed.DownloadNotificationManager;
import unnamed.ResourceIds;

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

    @After
    public void forgetManagers() {
        // both are the process's, made with the context of the test that first used them
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotificationController.class, "instance", null);
    }

    @Test
    public void aRunningDownloadsNotificationSaysItIsRunning() throws Exception {
        // a host that sends the start of a file and holds back the rest, so the download keeps running
        final ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread sender = new Thread(() -> {
            try (Socket socket = host.accept()) {
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes("US-ASCII"));
                socket.getOutputStream().flush();
                Thread.sleep(30000);
            } catch (Exception e) {
            }
        });
        sender.setDaemon(true);
        sender.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadHandlerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadHandlerService.class),
                Robolectric.buildService(DownloadHandlerService.class, bind).create().get().onBind(bind));
        DownloadManager manager = DownloadManager.newInstance(app, new BaseEnvironment(), null, app.getPackageName());
        String url = "http://127.0.0.1:" + host.getLocalPort() + "/big.bin";
        long id = manager.add(url, new File(app.getFilesDir(), "download").getAbsolutePath(), false, false, 2, true);
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
            }
        }

        NotificationManager notices = app.getSystemService(NotificationManager.class);
        Notification notice = null;
        for (int i = 0; i < 250 && notice == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Notification posted = shadowOf(notices).getNotification("DownloadNotificationManager", (int) id);
            if (posted != null && posted.extras.getCharSequence(Notification.EXTRA_INFO_TEXT) != null) {
                notice = posted; // its size is known: the download runs
            }
        }
        assertEquals(DownloadStatus.STATUS_RUNNING, manager.query(url).getStatus());
        assertEquals(app.getString(ResourceIds.downloadRunningDescription),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        host.close();
        sender.interrupt();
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

    @Test
    public void aFinishedDownloadsNotificationStaysFinishedWhileAnotherRuns() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadNotificationManager notifications = new DownloadNotificationManager(app);
        DownloadInfo first = new DownloadInfo();
        first.mId = 1;
        first.mVisibility = true;
        first.mStatus = DownloadStatus.STATUS_RUNNING;
        first.mTotalBytes = 1000;
        DownloadInfo second = new DownloadInfo(first);
        second.mId = 2;
        // as DownloadService does, each change is reported in a new copy
        notifications.updateNotification(new DownloadInfo(first));
        notifications.updateNotification(new DownloadInfo(second));
        first.mStatus = DownloadStatus.STATUS_FINISHED;
        first.mCurrentBytes = 1000;
        notifications.updateNotification(new DownloadInfo(first));
        second.mCurrentBytes = 500;
        notifications.updateNotification(new DownloadInfo(second));

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("DownloadNotificationManager", 1);
        assertEquals(app.getString(ResourceIds.downloadCompleteDescription),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
