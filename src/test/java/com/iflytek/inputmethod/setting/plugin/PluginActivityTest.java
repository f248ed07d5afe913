package com.iflytek.inputmethod.setting.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.plugin.service.PluginService;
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

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.LocalServer;
import unnamed.PluginManager;
import unnamed.PluginServiceBinder;
import unnamed.ServerConfig;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class PluginActivityTest {

    /**
     * Runs even when the test fails, so the server is never left running into the next test.
     */
    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void aServerPluginIsDownloadedInstalledOpenedAndRemoved() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Loaded before any screen is built, so requests made during setup find their URLs.
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart.signApp(app);
        // bindService hands out the plugin and download handler services' own binders.
        PluginServiceBinder plugins = null;
        // PluginService comes first, so its binder is the one kept as the plugin binder.
        for (Class<? extends Service> type : Arrays.asList(PluginService.class, DownloadHandlerService.class)) {
            Intent bind = new Intent(app, type);
            IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, type), binder);
            // Only the first binder is kept; the download handler's binder is registered but never
            // cast.
            plugins = plugins == null ? (PluginServiceBinder) binder : plugins;
        }
        PluginManager manager = plugins.getPluginManager();

        // The list: a header, then the server's plugins; the user opens Notes, which installs a package.
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(ViewIds.plugin_list);
        // Three rows: the header at 0 (show type 1) and two server plugins, with Notes at 2.
        pump(() -> list.getAdapter().getCount() == 3);
        assertEquals(1, ((BasePluginSummary) list.getAdapter().getItem(0)).getShowType());
        assertEquals("Notes", ((BasePluginSummary) list.getAdapter().getItem(2)).getName());
        // There is no row view; position and id are both 2.
        list.performItemClick(null, 2, 2);
        // The detail screen is only recorded as started, so the test builds it from that intent.
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        PluginDetailActivity details = Robolectric.buildActivity(PluginDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Quick notes to paste into any field",
                ((TextView) details.findViewById(ViewIds.detail_desc)).getText().toString());
        Button action = (Button) details.findViewById(ViewIds.detail_action);

        // Download fetches the file and the plugin manager installs it.
        action.performClick();
        // The first click downloads; pump runs the download service's commands until the manager
        // reports it installed.
        pump(() -> manager.isPluginInstalled("com.sample.notes"));

        // Install hands its package to the system installer, which installs it.
        action.performClick();
        // The second click starts the installer later, so wait until an activity is recorded.
        pump(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        PackageManager packages = app.getPackageManager();
        // The archive is read from the file path in the installer intent's data URI.
        Shadows.shadowOf(packages).installPackage(
                packages.getPackageArchiveInfo(installer.getData().getPath(), PackageManager.GET_ACTIVITIES));
        // Sent here as the system would after installing; the checks below depend on the app
        // seeing it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.notes")));
        ShadowLooper.idleMainLooper();
        // Enabled: the detail offers to open it, and it opens through the package manager.
        assertTrue(manager.getPluginInfo("com.sample.notes").getPluginSummary().isCustomKind());
        assertEquals("Open plugin", action.getText().toString());
        action.performClick();
        Intent open = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("com.sample.notes.NotesActivity", packages.resolveActivity(open, 0).activityInfo.name);

        // Back in the list it is installed; managing it, the user removes it and the system uninstalls it.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The list sees the detail's result only through this call, with the detail intent as the
        // request.
        Shadows.shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, Shadows.shadowOf(details).getResultIntent());
        // Once installed, Notes moves up to row 1.
        assertEquals("Notes", ((BasePluginSummary) list.getAdapter().getItem(1)).getName());
        // Clears earlier starts so the next one seen is the uninstall request.
        Shadows.shadowOf(app).clearNextStartedActivities();
        activity.findViewById(ViewIds.plugin_manage_button).performClick();
        // Builds row 1 through getView and clicks its action button directly.
        list.getAdapter().getView(1, null, list).findViewById(ViewIds.plugin_action_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DELETE, Shadows.shadowOf(app).getNextStartedActivity().getAction());
        // As with the install, the removal broadcast is sent by hand after the package is deleted.
        Shadows.shadowOf(packages).deletePackage("com.sample.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sample.notes")));
        pump(() -> !manager.isPluginInstalled("com.sample.notes"));
    }

    /** Runs the main looper and, as the system would, the download service's commands, until the condition holds. */
    private static void pump(BooleanSupplier condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // Drains every started service; only download service commands are run, and the rest
            // are dropped.
            for (Intent command; (command = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(command.getComponent().getClassName())) {
                    // Flags 0 and start id 1, as for a first start.
                    Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
                }
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
