package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.LocalServer;
import unnamed.MenuManager;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAlarmManagerTest {

    private final List<String> fired = new ArrayList<String>();

    private int cancelled;

    private final OnAlarmActionListener listener = new OnAlarmActionListener() {
        @Override
        public void onAlarmAction(String action) {
            fired.add(action);
        }

        @Override
        public void onCancelAlarm() {
            cancelled++;
        }
    };

    @Test
    public void aRegisteredAlarmFiresItsActionOnceAndAClockChangeDropsTheRest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonAlarmManager manager = new CommonAlarmManager(context, listener);
        manager.addIntentFilter("test.second");
        manager.registerAlarm("test.first", System.currentTimeMillis() + 60000);
        manager.registerAlarm("test.second", System.currentTimeMillis() + 120000);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        assertEquals("test.first", fired.get(0));
        assertFalse(manager.isAlarmRegister("test.first"));
        assertTrue(manager.isAlarmRegister("test.second"));

        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();

        assertEquals(1, cancelled);
        assertFalse(manager.isAlarmRegister("test.second"));
        assertEquals(1, fired.size());
    }

    @Test
    public void anAlarmForASecondActionFiresToo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonAlarmManager manager = new CommonAlarmManager(context, listener);
        manager.registerAlarm("test.first", System.currentTimeMillis() + 60000);
        manager.registerAlarm("test.second", System.currentTimeMillis() + 120000);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        ShadowLooper.idleMainLooper();

        assertEquals(2, fired.size());
        assertTrue(fired.contains("test.second"));
    }

    @Test
    @Config(application = FlyApp.class)
    public void theKeyboardsAlarmsAndANetworkChangeReachTheServer() throws Exception {
        // The stand-in server's data, plus an offline speech resource newer than the phone's (none).
        Path root = Files.createTempDirectory("server");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data/server"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = root.resolve(Paths.get("stubs/data/server").relativize(from).toString());
                if (!Files.isDirectory(from)) {
                    Files.createDirectories(to.getParent());
                    Files.copy(from, to);
                }
            }
        }
        Files.createDirectories(root.resolve("files/downres/13"));
        Files.write(root.resolve("files/downres/13/aitalk.zip"), new byte[]{1});
        Files.write(root.resolve("files/downres/13/aitalk.properties"), "version=2\n".getBytes("utf-8"));
        File store = Files.createTempDirectory("store").toFile();
        System.setProperty("standin.server.root", root.toString());
        System.setProperty("standin.server.store", store.getPath());
        LocalServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The user agreed to background work, is logged in and backs up on Wi-Fi (a setting changed since).
        PreferenceHelper.settingsStore.setAuthorityState(1);
        BlcConfig.setBlcBackground(true);
        PreferenceHelper.settingsStore.saveUserLogin(true, "tester", "tester", "secret", "", false);
        PreferenceHelper.themeStore.setSetting("dic_auto_back_up_selected", 1);

        // Starting the keyboard schedules the config check and the daily tasks; the config brings the switches.
        AppStart.bindServices(app);
        FlyIME ime = AppStart.startIme(AppStart.editor());
        // The user types a word, so the user dictionary has one to back up.
        for (String key : AppStart.KEYS) {
            AppStart.tapKey(ime, key);
        }
        AppStart.tapCandidate(ime, "你好");
        fire("BlcAlarmManager.getConfig");
        await(() -> BlcConfig.hasPermission("010023"));

        // The notice alarm goes off with no network; the notice comes when Wi-Fi connects.
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        fire("BlcAlarmManager.getNotice");
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        network.setDefaultNetworkActive(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The keyboard marks its menu key and lists the notice.
        await(() -> PreferenceHelper.getNoticeState() == 2);
        MenuManager.getInstance().refreshMenuItems();
        assertEquals("新版词库已上线，欢迎体验！",
                ((ListMenuData$SubItem) MenuManager.getInstance().getUpdateMenuData().getItems().get(0)).getPrompt());

        // The backups reach the server; the resource check brings the offline speech update to the menu.
        fire("BlcAlarmManager.uploadnetclassdict");
        fire("BlcAlarmManager.uploadSettings");
        fire("BlcAlarmManager.getDownRes");
        await(() -> !"".equals(PreferenceHelper.settingsStore.getSetting("last_backup_dict_net_time")));
        await(() -> !"".equals(PreferenceHelper.settingsStore.getSetting("last_backup_settings_net_time")));
        await(() -> MenuManager.getInstance().refreshMenuItems() == 2);
    }

    private static void fire(String action) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no alarm " + action);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
