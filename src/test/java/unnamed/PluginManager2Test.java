package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PluginCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManager2Test {

    @Test
    public void unsignedPluginFileIsRefused() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "plugin.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("plugin_info.ini"));
        out.write("[PLUGIN]\nID=demo\nNAME=Demo\n".getBytes("utf-8"));
        out.closeEntry();
        out.close();

        PluginManager2 manager = new PluginManager2(context);
        final int[] status = {-100};
        final int[] result = {-100};
        manager.installPluginFile(file.getPath(), new PluginInstallCallback() {
            @Override
            public void onInstallStatus(int action, String pluginPath, String pluginId, int code) {
                status[0] = action;
                result[0] = code;
            }
        });
        for (int i = 0; i < 100 && status[0] == -100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The signature check fails (status 9), so the install is reported failed and the file
        // is removed; nothing is registered.
        assertEquals(2, status[0]);
        assertEquals(9, result[0]);
        assertFalse(file.exists());
        assertFalse(manager.isPluginInstalled("demo"));
    }

    @Test
    public void startupScanLetsLookupsAnswer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final PluginManager2 manager = new PluginManager2(RuntimeEnvironment.getApplication());
        // Lookups wait for the first scan; it must end instead of posting itself again.
        FutureTask<Collection> plugins = new FutureTask<Collection>(new Callable<Collection>() {
            @Override
            public Collection call() {
                return manager.getAllPlugins();
            }
        });
        new Thread(plugins).start();
        assertTrue(plugins.get(10, TimeUnit.SECONDS).isEmpty());
    }

    @Test
    public void aDisabledPluginLeavesTheEnabledQueries() {
        PluginCache cache = (PluginCache) CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCacheTable(5);
        PluginData data = new PluginData();
        data.setPluginId("demo");
        data.setEnableState(PluginData.PLUGIN_ENABLE);
        cache.insertPlugin(data);
        assertEquals(1, cache.getAllEnablePlugin().size());

        cache.disablePlugin(data);
        assertNull(cache.getAllEnablePlugin());
        assertNull(cache.getEnablePlugin(data.getType()));
    }

    @Test
    public void enablingAPluginDisablesTheOtherOfItsType() {
        PluginCache cache = (PluginCache) CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCacheTable(5);
        cache.insertPlugin(new PluginData("first", "a", 7, 1, PluginData.PLUGIN_ENABLE));
        cache.insertPlugin(new PluginData("second", "b", 7, 1, PluginData.PLUGIN_ENABLE));
        assertEquals("second", cache.getEnablePlugin(7).getPluginId());
        assertEquals(PluginData.PLUGIN_UNENABLE_FILE, cache.getPluginWithId("first").getEnableState());

        cache.enablePlugin(new PluginData("first", "a", 7, 1, PluginData.PLUGIN_ENABLE));
        assertEquals("first", cache.getEnablePlugin(7).getPluginId());
        assertEquals(PluginData.PLUGIN_UNENABLE_FILE, cache.getPluginWithId("second").getEnableState());
        cache.deletePlugin("first");
        cache.deletePlugin("second");
    }
}
