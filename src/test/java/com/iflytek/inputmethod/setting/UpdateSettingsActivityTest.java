package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import standin.LocalServer;
import unnamed.PreferenceHelper;
import unnamed.ServerConfig;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class UpdateSettingsActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void newHotWordsAreFetchedAndInstalled() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        // Storage is marked mounted before the activity starts, so the code sees external storage
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, DownloadHandlerService.class);
        // Robolectric does not run a bound service by itself: the service is created here and its
        // binder is returned to any bindService with this intent.
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        UpdateSettingsActivity activity = Robolectric.buildActivity(UpdateSettingsActivity.class).setup().get();
        // The second row checks for new hot words; the server has a newer package, which the user accepts.
        ListView rows = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 and id 1 pass the second row as a real click would.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        AlertDialog confirm = null;
        for (int i = 0; i < 250 && confirm == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing dialog with a visible positive button counts, so any other dialog
            // shown first is waited past; up to 5 s.
            if (latest != null && latest.isShowing() && latest.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && latest.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE) {
                confirm = latest;
            }
        }
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download service, run here by hand, fetches it and hands it to the app to install.
        File hotDict = new File(SettingsManager.getHotDictPath(app));
        // Up to 500 × 20 ms = 10 s for the dictionary file to appear.
        for (int i = 0; i < 500 && !hotDict.exists(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // Drains every service start the app asked for; only DownloadService commands are run,
            // the others are dropped.
            for (Intent command; (command = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                    Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
                }
            }
        }
        byte[] served = Files.readAllBytes(new File("stubs/data/server/files/downres/4/hot_dict.dic").toPath());
        // The installed file must match the served file byte for byte.
        assertArrayEquals(served, Files.readAllBytes(hotDict.toPath()));
        // The server's time is kept, so the next check finds nothing new.
        assertFalse(((String) PreferenceHelper.settingsStore.getSetting("hotwordtimestamp")).isEmpty());
    }
}
