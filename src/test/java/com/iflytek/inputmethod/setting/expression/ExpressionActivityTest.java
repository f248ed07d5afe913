package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.inputmethod.xiaomi.FlyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.ExpressionLoader2;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ExpressionActivityTest {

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
}
