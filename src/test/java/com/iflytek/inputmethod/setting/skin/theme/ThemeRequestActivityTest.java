package com.iflytek.inputmethod.setting.skin.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.LocalServer;
import unnamed.IdRes;
import unnamed.ServerConfig;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ThemeRequestActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void showsErrorViewWhenServerReturnsNoTheme() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyime://theme?id=7"));
        // Only created, not resumed, so the title still reads as loading.
        ThemeRequestActivity activity = Robolectric.buildActivity(ThemeRequestActivity.class, intent).create().get();
        assertEquals(activity.getString(StringRes.TITLE_LOADING),
                ((TextView) activity.findViewById(IdRes.TITLE_TEXT)).getText().toString());

        // An empty NetworkSkin is a server reply that holds no theme.
        activity.onResult(0, new NetworkSkin(), 0L, 30);

        assertEquals(View.GONE, activity.findViewById(IdRes.LOADING_VIEW).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.RESULT_VIEW).getVisibility());
        // Retry finishes the activity instead of asking again.
        activity.findViewById(IdRes.RETRY_BUTTON).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThemeLinkOpensThatThemesDetails() throws Exception {
        LocalServer.start();
        ServerConfig.loadUrlsFromXml(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyime://theme?id=theme_sun"));
        ThemeRequestActivity activity = Robolectric.buildActivity(ThemeRequestActivity.class, intent).create().get();
        // Up to 250 rounds at 20 ms, about 5 seconds; the activity finishes once it has started
        // the details.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The server holds three themes (files/downres/7); the one the link names is shown.
        Intent details = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeClassifyDetailActivity.class.getName(), details.getComponent().getClassName());
        NetSkinData theme = details.getParcelableExtra("DetailsThemeInfo");
        // The one the link names, out of the three on the server.
        assertEquals("theme_sun", theme.getResId());
        assertEquals("日橙", theme.getSkinName());
    }
}
