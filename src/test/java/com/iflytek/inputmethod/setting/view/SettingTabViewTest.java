package com.iflytek.inputmethod.setting.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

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

import com.google.common.io.ByteStreams;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SDCardHelper;

import standin.DownloadRunner;
import standin.LocalServer;
import unnamed.AppRecommendTabController;
import unnamed.LexiconPage;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.RecommendEntry;
import unnamed.ServerConfig;
import unnamed.SkinPaths2;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class SettingTabViewTest {

    @After
    public void stopServer() {
        // Runs after every test. Resetting the switches keeps one turned on by the heartbeat test
        // from showing the recommend tab in later tests, which expect four tabs.
        LocalServer.stop();
        BlcConfig.setBlcConfig(new HashMap<String, Integer>());
    }

    /** bindService hands out the binders the app's own services return. */
    private static void serveBindings(Activity activity) {
        Class[] services = {ImeDecoderService.class, SettingSkinDataService.class, PluginService.class,
                DownloadHandlerService.class};
        for (Class service : services) {
            Intent intent = new Intent(activity, service);
            // The service is created first because its onBind may depend on state set up in
            // onCreate.
            Service instance = (Service) Robolectric.buildService(service, intent).create().get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(activity, service), instance.onBind(intent));
        }
    }

    /**
     * Builds the hub as the controller does. The extras choose the starting tab and child tab. One
     * main-looper idle lets the posted page setup run.
     */
    private static SettingTabView openHub(int tab, int child) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        serveBindings(activity);
        Intent intent = new Intent();
        intent.putExtra("extra_tab_index", tab);
        intent.putExtra("extra_child_tab_index", child);
        SettingTabView view = (SettingTabView) new AppRecommendTabController().createView(activity, intent);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private static ViewGroup content(SettingTabView view) {
        // Child 0 holds the pages and child 1 is the tab bar.
        return (ViewGroup) view.getChildAt(0);
    }

    @Test
    public void eachTabOpensItsPage() {
        SettingTabView view = openHub(0, 0);
        ViewGroup tabBar = (ViewGroup) view.getChildAt(1);
        // Skin, dictionary, user centre and more; the recommend tab is off without its config.
        assertEquals(4, tabBar.getChildCount());
        // Here each tab's page type equals its index.
        int[] types = {0, 1, 2, 3};
        for (int tab = 0; tab < types.length; tab++) {
            tabBar.getChildAt(tab).performClick();
            ShadowLooper.idleMainLooper();
            View shown = null;
            // Pages are hidden, not removed, when another tab is chosen. The visible child is the
            // page on show.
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
        // Reselecting a tab whose page already exists must reuse that page rather than add a fifth
        // child.
        tabBar.getChildAt(1).performClick();
        assertEquals(4, content(view).getChildCount());
    }

    @Test
    public void startsOnTheRequestedTab() {
        SettingTabView view = openHub(2, 0);
        // Opening builds only the requested tab's page.
        assertEquals(1, content(view).getChildCount());
        assertEquals(2, ((LexiconPage) content(view).getChildAt(0)).getPageType());
    }

    /**
     * Installs a copy of the built-in theme under another id, as a downloaded theme lies on the SD card. The scan
     * lists the card's folder now but reads through SkinPaths2, fixed when the first test of this JVM ran.
     */
    private static void installSecondTheme(String id) throws Exception {
        String listed = SDCardHelper.getExternalStorageDirectory() + "/iFlyIME/skin/theme";
        // The copy goes into both folders, so the scan both lists it and can read it.
        for (String folder : new String[] {SkinPaths2.THEME_DIR, listed}) {
            File dir = new File(folder);
            dir.mkdirs();
            // The asset is reopened for each folder because one copy consumes the whole stream.
            InputStream assets = RuntimeEnvironment.getApplication().getAssets().open("skin/theme/package/theme_xiaomi.it");
            try (ZipInputStream in = new ZipInputStream(assets);
                    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, id + ".it")))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    // ZipInputStream ends the stream at the end of the current entry, so this
                    // reads exactly one entry's bytes.
                    byte[] data = ByteStreams.toByteArray(in);
                    if (entry.getName().endsWith("theme_info.ini")) {
                        // The id is renamed inside theme_info.ini as well as in the entry names.
                        // This lets the copy be listed under its own id rather than as a second
                        // theme_xiaomi.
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
        SettingTabView view = openHub(0, 0);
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
        // The check is strictly positive: the copy must come after at least one other entry in the
        // grid.
        assertTrue(position > 0);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
        assertEquals("theme_blue", PreferenceHelper.settingsStore.getSetting("theme_id"));
    }

    /** Lets the local server answer, with the storage mounted for downloads. */
    private static void startServer() throws Exception {
        LocalServer.start();
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        // Downloads are written to external storage, which has to report itself as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadRunner.fresh();
    }

    /**
     * The short sleep lets worker threads advance. Then main-looper work and DownloadRunner.run
     * get their turn.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
        DownloadRunner.run();
    }

    /**
     * This is a pre-order walk, so results come in view-tree order. Callers index into it, e.g.
     * grids.get(1) and find(...).get(1).
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The package installer started for a downloaded app, which must be the one the server offers. */
    private static void awaitInstallOf(String served) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        // Up to 500 settles. Each one includes a 20 ms sleep, so the wait is at least 10 s.
        for (int i = 0; i < 500 && install == null; i++) {
            settle();
            install = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Byte equality with the served file proves the installer was handed the complete
        // download, unaltered.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/server/files/" + served).toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void theOnlineSkinsAreListedAndOneDownloadedIsApplied() throws Exception {
        startServer();
        SettingTabView view = openHub(0, 1);
        // The online and featured tabs list the server's skins of their categories (files/downres/7).
        List<GridView> grids = find(view, GridView.class, new ArrayList<GridView>());
        // In tree order, index 1 is the online grid and index 2 the featured grid.
        GridView online = grids.get(1);
        for (int i = 0; i < 250 && online.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, online.getCount());
        assertEquals("叶绿", ((BaseSkinData) online.getItemAtPosition(0)).getSkinName());
        assertEquals("天蓝", ((BaseSkinData) online.getItemAtPosition(1)).getSkinName());
        SkinTopTabView skins = find(view, SkinTopTabView.class, new ArrayList<SkinTopTabView>()).get(0);
        ((ViewGroup) skins.getChildAt(0)).getChildAt(2).performClick();
        GridView featured = grids.get(2);
        for (int i = 0; i < 250 && featured.getCount() < 1; i++) {
            settle();
        }
        assertEquals(1, featured.getCount());
        assertEquals("日橙", ((BaseSkinData) featured.getItemAtPosition(0)).getSkinName());

        // The user opens 天蓝 and downloads it: it is installed and becomes the keyboard's theme.
        online.performItemClick(online.getChildAt(1), 1, 1);
        // The item click only records the started intent. The test builds the detail activity from
        // that intent itself.
        Intent details = Shadows.shadowOf((Activity) view.getContext()).getNextStartedActivity();
        ThemeClassifyDetailActivity detail = Robolectric.buildActivity(ThemeClassifyDetailActivity.class, details)
                .setup().get();
        settle();
        detail.findViewById(ViewIds.activity_theme_details_down).performClick();
        File theme = new File(SkinUtils.getSkinFilesDir(RuntimeEnvironment.getApplication()), "skin/theme/theme_info.ini");
        // The check needs the file to name theme_sky; the file merely existing is not enough.
        for (int i = 0; i < 500 && !(theme.exists()
                && new String(Files.readAllBytes(theme.toPath()), StandardCharsets.UTF_8).contains("ID=theme_sky")); i++) {
            settle();
        }
        assertTrue(new String(Files.readAllBytes(theme.toPath()), StandardCharsets.UTF_8).contains("ID=theme_sky"));
        assertEquals("theme_sky", PreferenceHelper.settingsStore.getSetting("theme_id"));
    }

    @Test
    public void theHotWordPageListsTheServersWordsAndInstallsTheAppOne() throws Exception {
        startServer();
        SettingTabView view = openHub(1, 0);
        // files/downres/14: two new words with their pages, and an app
        ListView words = find(view, ListView.class, new ArrayList<ListView>()).get(0);
        for (int i = 0; i < 250 && words.getCount() < 5; i++) {
            settle();
        }
        String[] shown = {"新词", "点赞", "给力", "应用", "记事本"};
        assertEquals(shown.length, words.getCount());
        for (int i = 0; i < shown.length; i++) {
            // a header row for each kind, then its words
            View row = words.getAdapter().getView(i, null, words);
            // With i from 0 to 4, i % 3 == 0 holds at 0 and 3, the two header rows. Rows 1, 2 and
            // 4 are entries.
            TextView name = (TextView) row.findViewById(i % 3 == 0 ? ViewIds.hotword_class_name : ViewIds.hotword_name);
            assertEquals(shown[i], name.getText().toString());
            // Walks up to the root, so a hidden ancestor also fails the check.
            for (View shownView = name; shownView != null; shownView = (View) shownView.getParent()) {
                assertEquals(View.VISIBLE, shownView.getVisibility());
            }
        }

        // Row 4 is the entry under the app header.
        words.getAdapter().getView(4, null, words).findViewById(ViewIds.hotword_action_button).performClick();
        awaitInstallOf("getrecommend/notes.apk");
    }

    @Test
    public void theServersSwitchShowsTheRecommendTabWithItsApps() throws Exception {
        startServer();
        // The heartbeat, as the app sends it, hands out the grey switches (110026 turns the tab on).
        AppConfig appConfig = new AppConfig(RuntimeEnvironment.getApplication(), "ime_sdk", false);
        appConfig.setBlcUrl(ServerConfig.baseUrl);
        CountDownLatch beat = new CountDownLatch(1);
        OperationManagerFactory.obtain(RuntimeEnvironment.getApplication(), new BaseEnvironment(), appConfig,
                (errorCode, result, requestId, requestType) -> beat.countDown(), false).getRunConfig(1);
        // The callback counts down on any result, error included, so this only shows the request
        // finished within 20 s.
        assertTrue(beat.await(20, TimeUnit.SECONDS));
        // A child index of -1 is passed through to the hub as it stands.
        SettingTabView view = openHub(0, -1);
        ViewGroup tabBar = (ViewGroup) view.getChildAt(1);
        // Five tabs once the switch from the heartbeat is on; the other tests expect four.
        assertEquals(5, tabBar.getChildCount());

        // Its categories (files/getrcmdctg) give a banner class and a list class, each with an app.
        tabBar.getChildAt(3).performClick();
        AppRecommendTabView recommend = find(view, AppRecommendTabView.class, new ArrayList<AppRecommendTabView>()).get(0);
        List<ListView> lists = new ArrayList<ListView>();
        for (int i = 0; i < 250 && lists.isEmpty(); i++) {
            settle();
            find(recommend, ListView.class, lists);
        }
        assertEquals(1, lists.size());
        ListView apps = lists.get(0);
        assertEquals(2, apps.getCount()); // the banner, then the list
        // Index 1 because index 0 is apps itself: a ListView is an AdapterView, and the walk
        // includes the root.
        AdapterView banner = find(apps, AdapterView.class, new ArrayList<AdapterView>()).get(1);
        assertEquals("记事本", ((RecommendEntry) banner.getItemAtPosition(0)).getTitle());
        assertEquals("计算器", ((RecommendEntry) apps.getItemAtPosition(1)).getTitle());

        apps.getAdapter().getView(1, null, apps).findViewById(ViewIds.APP_LIST_ACTION_BUTTON).performClick();
        awaitInstallOf("getrecommend/calc.apk");
    }
}
