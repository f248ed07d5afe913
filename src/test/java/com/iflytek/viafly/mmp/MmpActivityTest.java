package com.iflytek.viafly.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


@RunWith(RobolectricTestRunner.class)
public class MmpActivityTest {

    @Test
    public void loadsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MmpActivity.class);
        intent.putExtra("url", "file:///android_asset/help/index.html");
        MmpActivity activity = Robolectric.buildActivity(MmpActivity.class, intent).setup().get();

        WebView core = findWebView(activity.getWindow().getDecorView());
        assertEquals("file:///android_asset/help/index.html", Shadows.shadowOf(core).getLastLoadedUrl());
    }

    @Test
    public void withoutUrlLoadsTheDefaultPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MmpActivity.class);
        MmpActivity activity = Robolectric.buildActivity(MmpActivity.class, intent).setup().get();

        WebView core = findWebView(activity.getWindow().getDecorView());
        assertEquals("file:///android_asset/mmpdefault/index0.html", Shadows.shadowOf(core).getLastLoadedUrl());
    }

    @Test
    public void onlyLinksOnThePagesHostStayInTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MmpActivity.class);
        intent.putExtra("url", "http://pages.test/start.html");
        MmpActivity activity = Robolectric.buildActivity(MmpActivity.class, intent).setup().get();
        WebView core = findWebView(activity.getWindow().getDecorView());
        WebViewClient client = Shadows.shadowOf(core).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(core, "http://pages.test/next.html"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(core, "http://elsewhere.test/page.html"));
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://elsewhere.test/page.html", opened.getDataString());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
