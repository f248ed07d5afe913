package com.iflytek.inputmethod.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.google.common.io.ByteStreams;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.util.system.SDCardHelper;

import unnamed.AppRecommendTabController;
import unnamed.LexiconPage;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.SkinPaths2;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class SettingTabViewTest {

    /** bindService hands out the binders the app's own services return. */
    private static void serveBindings(Activity activity) {
        Class[] services = {ImeDecoderService.class, SettingSkinDataService.class, PluginService.class};
        for (Class service : services) {
            Intent intent = new Intent(activity, service);
            Service instance = (Service) Robolectric.buildService(service, intent).create().get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(activity, service), instance.onBind(intent));
        }
    }

    private static SettingTabView openHub(int tab) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        serveBindings(activity);
        Intent intent = new Intent();
        intent.putExtra("extra_tab_index", tab);
        SettingTabView view = (SettingTabView) new AppRecommendTabController().createView(activity, intent);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static ViewGroup content(SettingTabView view) {
        return (ViewGroup) view.getChildAt(0);
    }

    @Test
    public void eachTabOpensItsPage() {
        SettingTabView view = openHub(0);
        ViewGroup tabBar = (ViewGroup) view.getChildAt(1);
        // Skin, dictionary, user centre and more; the recommend tab is off without its config.
        assertEquals(4, tabBar.getChildCount());
        int[] types = {0, 1, 2, 3};
        for (int tab = 0; tab < types.length; tab++) {
            tabBar.getChildAt(tab).performClick();
            ShadowLooper.idleMainLooper();
            View shown = null;
            for (int i = 0; i < content(view).getChildCount(); i++) {
                View child = content(view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    shown = child;
                }
            }
            assertTrue(shown instanceof LexiconPage);
            assertEquals(types[tab], ((LexiconPage) shown).getPageType());
        }
        // Each page is built once, on its first selection.
        assertEquals(4, content(view).getChildCount());
        tabBar.getChildAt(1).performClick();
        assertEquals(4, content(view).getChildCount());
    }

    @Test
    public void startsOnTheRequestedTab() {
        SettingTabView view = openHub(2);
        assertEquals(1, content(view).getChildCount());
        assertEquals(2, ((LexiconPage) content(view).getChildAt(0)).getPageType());
    }

    /**
     * Installs a copy of the built-in theme under another id, as a downloaded theme lies on the SD card. The scan
     * lists the card's folder now but reads through SkinPaths2, fixed when the first test of this JVM ran.
     */
    private static void installSecondTheme(String id) throws Exception {
        String listed = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/skin/theme";
        for (String folder : new String[] {SkinPaths2.THEME_DIR, listed}) {
            File dir = new File(folder);
            dir.mkdirs();
            InputStream assets = RuntimeEnvironment.getApplication().getAssets().open("skin/theme/package/theme_xiaomi.it");
            try (ZipInputStream in = new ZipInputStream(assets);
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, id + ".it")))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    byte[] data = ByteStreams.toByteArray(in);
                    if (entry.getName().endsWith("theme_info.ini")) {
                        data = new String(data, "UTF-8").replace("theme_xiaomi", id).getBytes("UTF-8");
                    }
                    out.putNextEntry(new ZipEntry(entry.getName().replace("theme_xiaomi", id)));
                    out.write(data);
                    out.closeEntry();
                }
            }
        }
    }

    @Test
    public void choosingAThemeFromTheListAppliesIt() throws Exception {
        installSecondTheme("theme_blue");
        SettingTabView view = openHub(0);
        AdapterView grid = (AdapterView) view.findViewById(R.id.gvRecommondSkinList);
        int position = -1;
        for (int tries = 0; position < 0 && tries < 50; tries++) { // the theme scan runs on a worker thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if ("theme_blue".equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                    position = i;
                }
            }
        }
        assertTrue(position > 0);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        assertEquals("theme_blue", PreferenceHelper.settingsStore.getSetting("theme_id"));
    }
}
