package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.xiaomi.FlyApp;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.util.ReflectionHelpers;

import standin.DownloadRunner;
import standin.LocalServer;
import unnamed.ExpressionLoader2;
import unnamed.ExpressionPaths;
import unnamed.GridArea;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.TouchStateController;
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

    /** Touches cell i of the expression grid where the keyboard view shows it. */
    private static boolean touchCell(View view, int i) {
        if (view instanceof NormalAreaView && view.isShown()) {
            Object area = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawer"), "host");
            if (area instanceof GridArea && ((GridArea) area).getChildren().size() > i) {
                RectF bounds = ((TouchStateController) ((GridArea) area).getChildren().get(i)).getBounds();
                int[] at = new int[2];
                view.getLocationInWindow(at);
                long time = SystemClock.uptimeMillis();
                View window = view.getRootView();
                window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                        at[0] + bounds.centerX(), at[1] + bounds.centerY(), 0));
                window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP,
                        at[0] + bounds.centerX(), at[1] + bounds.centerY(), 0));
                return true;
            }
        }
        for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
            if (touchCell(((ViewGroup) view).getChildAt(c), i)) {
                return true;
            }
        }
        return false;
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
        // Once it is installed the store shows its edit button.
        for (int i = 0; i < 500 && activity.findViewById(ViewIds.editButton).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            DownloadRunner.run();
        }
        assertTrue(new File(ExpressionPaths.expressionDir, "face01/images/xiao").isFile());

        // On the keyboard the expressions key opens the panel with the pack's expressions; one tapped is typed.
        AppStart.bindServices(app);
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        AppStart.tapKey(ime, "表情");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("Layout_Expression", ime.viewManager.getCandidateBar().getCurrentLayoutTag());
        // the first cell is the pack's 哭 (its expressions come in name order: ku, xiao)
        assertTrue(touchCell(ime.getWindow().getWindow().getDecorView(), 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[哭]", editText.getText().toString());
    }
}
