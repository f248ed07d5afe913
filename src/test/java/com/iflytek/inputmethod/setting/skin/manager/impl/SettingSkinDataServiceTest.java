package com.iflytek.inputmethod.setting.skin.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.google.common.io.ByteStreams;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.util.system.SDCardHelper;

import unnamed.AppRecommendTabController;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.SkinPaths2;

@RunWith(RobolectricTestRunner.class)
public class SettingSkinDataServiceTest {

    /** A copy of the built-in theme under another id, where the theme scan finds downloaded themes. */
    private static void installTheme(String id) throws Exception {
        String listed = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/skin/theme";
        for (String folder : new String[] {SkinPaths2.THEME_DIR, listed}) {
            new File(folder).mkdirs();
            try (ZipInputStream in = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets()
                            .open("skin/theme/package/theme_xiaomi.it"));
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(folder, id + ".it")))) {
                // ByteStreams reads only to the end of the current entry, so each entry is copied
                // whole.
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    byte[] data = ByteStreams.toByteArray(in);
                    // Only the info file's text holds the id, so only its contents are rewritten.
                    if (entry.getName().endsWith("theme_info.ini")) {
                        data = new String(data, "UTF-8").replace("theme_xiaomi", id).getBytes("UTF-8");
                    }
                    // Entry names carry the id too and are renamed the same way.
                    out.putNextEntry(new ZipEntry(entry.getName().replace("theme_xiaomi", id)));
                    out.write(data);
                    out.closeEntry();
                }
            }
        }
    }

    /**
     * A theme chosen on the skin page marks the skin caches changed; when the page starts again the service
     * reloads them and resets the stored input-mode layouts, and the other settings (here the chosen theme)
     * stay stored.
     */
    @Test
    public void restartingTheSkinPageKeepsTheStoredSettings() throws Exception {
        installTheme("theme_blue");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Binds all three services so the hub's bindService calls connect in-process.
        for (Class service : new Class[] {ImeDecoderService.class, SettingSkinDataService.class, PluginService.class}) {
            Intent intent = new Intent(activity, service);
            Service instance = (Service) Robolectric.buildService(service, intent).create().get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(activity, service), instance.onBind(intent));
        }
        AppRecommendTabController hub = new AppRecommendTabController();
        // Tab index 0 opens the skin page.
        activity.setContentView(hub.createView(activity, new Intent().putExtra("extra_tab_index", 0)));
        ShadowLooper.idleMainLooper();
        AdapterView grid = (AdapterView) activity.findViewById(R.id.gvRecommondSkinList);
        int position = -1;
        // Up to 50 tries at 100 ms, about 5 seconds.
        for (int tries = 0; position < 0 && tries < 50; tries++) { // the theme scan runs on a worker thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // The adapter stays null until the scan delivers its first result.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if ("theme_blue".equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                    position = i;
                }
            }
        }
        assertTrue(position >= 0);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        // Stored after the theme is chosen, so only the reload on restart can clear it.
        PreferenceHelper.settingsStore.putString("input_mode_layout", "1,4", true);

        hub.onResume(); // the hub activity starts again: its pages start
        ShadowLooper.idleMainLooper();

        assertTrue(PreferenceHelper.settingsStore.contains("theme_id"));
        assertEquals("theme_blue", PreferenceHelper.settingsStore.getString("theme_id", null));
        // A null layout shows that the input-mode layouts were reset.
        assertEquals(null, PreferenceHelper.settingsStore.getString("input_mode_layout", null));
    }
}
