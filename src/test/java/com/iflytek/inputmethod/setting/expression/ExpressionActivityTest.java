package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.DownloadRunner;
import standin.LocalServer;
import unnamed.BaseAreaView;
import unnamed.ExpressionLoader2;
import unnamed.ExpressionPaths;
import unnamed.GridArea;
import unnamed.ImageGridArea;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.TouchStateController;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** The shown area of this class (the expression panel's tabs, cells or keys) and the view that draws it. */
    private static Object[] shown(View view, Class<?> type) {
        if (view instanceof NormalAreaView && view.isShown()) {
            Object area = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "drawer"), "host");
            if (area != null && area.getClass() == type) {
                return new Object[] {view, area};
            }
        }
        for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
            Object[] found = shown(((ViewGroup) view).getChildAt(c), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Cell i of the shown area of this kind, in the keyboard's window. */
    private static RectF cell(View window, Class<?> type, int i) {
        Object[] found = shown(window, type);
        List<?> cells = ((BaseAreaView) found[1]).getChildren();
        if (cells.size() <= i) {
            return null;
        }
        RectF bounds = new RectF(((TouchStateController) cells.get(i)).getBounds());
        int[] at = new int[2];
        ((View) found[0]).getLocationInWindow(at);
        bounds.offset(at[0], at[1]);
        return bounds;
    }

    /** Touches this place of the keyboard's window, as a finger would. */
    private static void touch(View window, RectF place) {
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, place.centerX(), place.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, place.centerX(), place.centerY(), 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Opens the store for the keyboard's editor (the server lists files/downres/16) and downloads the packs of these rows. */
    private static ExpressionActivity download(int... rows) throws Exception {
        // The sandbox keeps the expression folder's path, and the packs an earlier test installed there.
        if (new File(ExpressionPaths.expressionDir).exists()) {
            try (Stream<Path> files = Files.walk(Paths.get(ExpressionPaths.expressionDir))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.loadUrlsFromXml(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadRunner.fresh();
        Intent bind = new Intent(app, DownloadHandlerService.class);
        Service handler = Robolectric.buildService(DownloadHandlerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
        Intent intent = new Intent(app, ExpressionActivity.class);
        intent.putExtra("Expression_Min_Version", 1);
        intent.putExtra("Expression_Environment", app.getPackageName());
        ExpressionActivity activity = Robolectric.buildActivity(ExpressionActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(ViewIds.expressionList);
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The user taps a pack's download; the download service, run here by hand, fetches and installs it.
        for (int row : rows) {
            BaseExpressionSummary pack = (BaseExpressionSummary) list.getAdapter().getItem(row);
            list.getAdapter().getView(row, null, list).findViewById(ViewIds.expression_action).performClick();
            for (int i = 0; i < 500 && pack.getState() != 1; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                DownloadRunner.run();
            }
        }
        return activity;
    }

    /** The keyboard on this editor, its expressions key touched. */
    private static FlyIME expressionPanel(EditText editText) {
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        FlyIME ime = AppStart.startIme(editText);
        AppStart.tapKey(ime, "表情");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return ime;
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
        ExpressionActivity activity = download(0);
        ListView list = (ListView) activity.findViewById(ViewIds.expressionList);
        assertEquals(3, list.getAdapter().getCount()); // two packs and the load-more row
        assertEquals("笑脸", ((BaseExpressionSummary) list.getAdapter().getItem(0)).getName());
        assertEquals("手势", ((BaseExpressionSummary) list.getAdapter().getItem(1)).getName());
        // Once it is installed the store shows its edit button.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.editButton).getVisibility());
        assertTrue(new File(ExpressionPaths.expressionDir, "face01/images/xiao").isFile());

        // On the keyboard the expressions key opens the panel with the pack's expressions; one tapped is typed.
        EditText editText = AppStart.editor();
        FlyIME ime = expressionPanel(editText);
        assertEquals("Layout_Expression", ime.viewManager.getCandidateBar().getCurrentLayoutTag());
        // the first cell is the pack's 哭 (its expressions come in name order: ku, xiao)
        View window = ime.getWindow().getWindow().getDecorView();
        touch(window, cell(window, GridArea.class, 0));
        assertEquals("[哭]", editText.getText().toString());
    }

    @Test
    public void theExpressionCellsShowTheirImages() throws Exception {
        download(0);
        FlyIME ime = expressionPanel(AppStart.editor());
        View window = ime.getWindow().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        RectF xiao = cell(window, GridArea.class, 1);
        // the pack's 笑 is a yellow square (0xFFFFD040), drawn as it is, not in the theme's key colour;
        // the work thread decodes it, so the window is drawn again till it comes
        for (int i = 0; i < 250 && shot.getPixel((int) xiao.centerX(), (int) xiao.centerY()) != 0xFFFFD040; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            window.draw(new Canvas(shot));
        }
        AppStart.screenshot(window, "expression-panel.png");
        assertEquals(0xFFFFD040, shot.getPixel((int) xiao.centerX(), (int) xiao.centerY()));
    }

    @Test
    public void aPackTappedInTheManagePageOpensItsOwnDetails() throws Exception {
        // 手势, the server's second pack, is the only one installed.
        ExpressionActivity store = download(1);
        store.findViewById(ViewIds.editButton).performClick();
        ListView list = (ListView) store.findViewById(ViewIds.expressionList);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals("手势", ((BaseExpressionSummary) details.getSerializableExtra("Expression_Summary")).getName());
    }

    @Test
    public void aPackRemovedInTheStoreLeavesThePanelWhenItOpensAgain() throws Exception {
        ExpressionActivity store = download(0, 1);
        EditText editText = AppStart.editor();
        FlyIME ime = expressionPanel(editText);
        View window = ime.getWindow().getWindow().getDecorView();
        RectF second = cell(window, ImageGridArea.class, 1);
        assertTrue(second != null);

        // In the store's manage page the user removes 笑脸 and confirms.
        store.findViewById(ViewIds.editButton).performClick();
        ListView list = (ListView) store.findViewById(ViewIds.expressionList);
        int row = "笑脸".equals(((BaseExpressionSummary) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        list.getAdapter().getView(row, null, list).findViewById(ViewIds.uninstall_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Back on the keyboard the panel opens again with 手势 alone; where 笑脸's tab was, nothing breaks.
        touch(window, cell(window, BaseAreaView.class, 0)); // 返回
        AppStart.tapKey(ime, "表情");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(null, cell(window, ImageGridArea.class, 1));
        touch(window, second);
        touch(window, cell(window, GridArea.class, 0));
        assertEquals("[OK]", editText.getText().toString());
    }
}
