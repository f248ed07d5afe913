package com.iflytek.inputmethod.setting.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BasePluginSummary;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import standin.LocalServer;
import unnamed.ServerConfig;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class PluginActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
        System.clearProperty("standin.server.root");
    }

    @Test
    public void listsTheServersPluginsAndShowsOnesDetails() throws Exception {
        // The server offers one plugin: files/downres/12/ holds its package and description.
        File root = Files.createTempDirectory("server").toFile();
        File plugins = new File(root, "files/downres/12");
        plugins.mkdirs();
        new FileOutputStream(new File(plugins, "brush.zip")).close();
        FileOutputStream properties = new FileOutputStream(new File(plugins, "brush.properties"));
        properties.write("desc=Brush effects for handwriting\n".getBytes("utf-8"));
        properties.close();
        System.setProperty("standin.server.root", root.getPath());
        LocalServer.start();
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // bindService hands out the plugin service's own binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PluginService.class);
        Service service = Robolectric.buildService(PluginService.class, bind).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PluginService.class), service.onBind(bind));

        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(ViewIds.plugin_list);
        for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A section header (show type 1), then the plugin.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, ((BasePluginSummary) list.getAdapter().getItem(0)).getShowType());
        BasePluginSummary summary = (BasePluginSummary) list.getAdapter().getItem(1);
        assertEquals("brush", summary.getName());

        list.performItemClick(null, 1, 1);
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        PluginDetailActivity details = Robolectric.buildActivity(PluginDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("brush", ((TextView) details.findViewById(ViewIds.detail_name)).getText().toString());
        assertEquals("Brush effects for handwriting",
                ((TextView) details.findViewById(ViewIds.detail_desc)).getText().toString());
    }
}
