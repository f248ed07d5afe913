package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.ListView;

import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.util.system.BaseEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.zip.ZipEntry;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.DownloadRunner;
import standin.LocalServer;
import unnamed.ExpressionItem2;
import unnamed.ExpressionLoader2;
import unnamed.ExpressionManager;
import unnamed.ExpressionPaths;
import unnamed.InputMethodUiController;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ExpressionActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static String awaitTip() throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String tip = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return tip;
    }

    private static void network(ConnectivityManager connectivity, NetworkInfo.State state) {
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            Shadows.shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
        }
    }

    /** An expression pack installed as the keyboard installs one. */
    private static void installPack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "smile.zip");
        String[][] entries = {
                {"smile01/info.ini", "[INFO]\nID=smile01\nNAME=Smile\nVERSION=1.2\n"},
                {"smile01/layout/expression.ini", "[laugh]\nTITLE=laugh\nTAG=:D\nIMAGE=img_laugh\n"},
                {"smile01/layout/image.ini", "[img_laugh]\nSRC=images/laugh.png\n"},
                {"smile01/layout_land/image.ini", "[img_laugh]\nSRC=images/laugh.png\n"},
                {"smile01/default/layout/image.ini", "[img_base]\nSRC=images/base.png\n"},
                {"smile01/default/layout_land/image.ini", "[img_base]\nSRC=images/base.png\n"},
                {"smile01/images/laugh.png", "png"}};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] entry : entries) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes("utf-8"));
                out.closeEntry();
            }
        }
        ExpressionLoader2 loader = new ExpressionLoader2(RuntimeEnvironment.getApplication());
        loader.saveToCache(loader.parsePackage(loader.archiveReader.readZipFile(file.getPath())));
    }

    @Test
    public void aRefreshAfterTheNetworkCameBackSaysSo() throws Exception {
        installPack();
        // The operation server is the local address, whether or not it answers: the list comes back empty.
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        // Opened from the keyboard for the editor in front, while the network is down.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        network(connectivity, NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionActivity.class);
        intent.putExtra("Expression_Min_Version", 1);
        intent.putExtra("Expression_Environment", "com.example.editor");
        ExpressionActivity activity = Robolectric.buildActivity(ExpressionActivity.class, intent).setup().get();
        assertEquals(activity.getString(ResourceIds.networkUnavailableTip), awaitTip());

        // The network is back, and the user taps the failed list to load it again.
        network(connectivity, NetworkInfo.State.CONNECTED);
        activity.findViewById(ViewIds.loadingLayout).performClick();
        assertEquals(activity.getString(ResourceIds.refreshedTip), awaitTip());
    }

    @Test
    public void theServersPacksAreListedAndOneDownloadedShowsInTheKeyboardsPanel() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadRunner.fresh();
        Intent bind = new Intent(app, DownloadHandlerService.class);
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        // Opened from the keyboard for the editor in front; the server lists files/downres/16.
        Intent intent = new Intent(app, ExpressionActivity.class);
        intent.putExtra("Expression_Min_Version", 1);
        intent.putExtra("Expression_Environment", app.getPackageName());
        ExpressionActivity activity = Robolectric.buildActivity(ExpressionActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(ViewIds.expressionList);
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getCount()); // two packs and the load-more row
        assertEquals("笑脸", ((BaseExpressionSummary) list.getAdapter().getItem(0)).getName());
        assertEquals("手势", ((BaseExpressionSummary) list.getAdapter().getItem(1)).getName());

        // The user taps the first pack's download; the download service, run here by hand, fetches and installs it.
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.expression_action).performClick();
        // The keyboard's expression panel loads the packs for the editor in front, as InputHandler2 makes it.
        InputMethodService ime = Robolectric.buildService(InputMethodService.class).create().get();
        EditorInfo editor = new EditorInfo();
        editor.packageName = app.getPackageName();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(null, editor);
        InputMethodUiController keyboard = (InputMethodUiController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {InputMethodUiController.class},
                (proxy, method, args) -> method.getName().equals("getInputMethodService") ? ime : null);
        ExpressionManager panel = new ExpressionManager(keyboard, null, app);
        boolean listed = false;
        for (int i = 0; i < 500 && !listed; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            DownloadRunner.run();
            listed = panel.loadExpressions(new BaseEnvironment());
        }
        // The keyboard's expression panel now offers the pack, with its images unpacked.
        assertTrue(listed);
        ExpressionItem2 pack = (ExpressionItem2) panel.expressionData.expressionList.get(0);
        assertEquals("face01", pack.resId);
        assertEquals("笑脸", pack.name);
        assertTrue(new File(ExpressionPaths.expressionDir, "face01/images/xiao").isFile());
    }
}
