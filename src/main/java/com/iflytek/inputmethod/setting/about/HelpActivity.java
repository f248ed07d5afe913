/*
 * Shows the bundled help page in a WebView and hands the page the "extra_web_link" intent string
 * through getLocationName, which scripts reach as "javatojs". Static accessors let other classes
 * read the link, the WebView and the script flag, and clear the flag.
 */
package com.iflytek.inputmethod.setting.about;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.xiaomi.AppPlatform;

import unnamed.HelpWebViewClient;
import unnamed.ResourceIds;

public class HelpActivity extends MiuiActivity {
    private WebView webView;

    public static boolean isJsEnabled(HelpActivity activity) {
        return activity.jsEnabled;
    }

    public static String getWebLink(HelpActivity activity) {
        return activity.webLink;
    }

    public static WebView getWebView(HelpActivity activity) {
        return activity.webView;
    }

    /**
     * Clears only the recorded flag and returns false; the WebView's own JavaScript setting is
     * left unchanged.
     */
    public static boolean disableJs(HelpActivity activity) {
        activity.jsEnabled = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds.helpTitle);
        // Null when the launching intent has no such extra; getLocationName then returns null to
        // the page.
        webLink = getIntent().getStringExtra("extra_web_link");
        webView = new WebView(this);
        // JavaScript and the "javatojs" bridge are enabled only when AppPlatform.isPhone() is true;
        // otherwise the page loads without scripts.
        if (AppPlatform.isPhone()) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "javatojs");
            jsEnabled = true;
            webView.setWebViewClient(new HelpWebViewClient(this));
        }
        // Loading comes after the bridge and client are set, so the page's scripts can reach
        // "javatojs" from the first load.
        webView.loadUrl("file:///android_asset/help/help.html");
        setContentView(webView);
    }

    private String webLink;
    private boolean jsEnabled;

    @JavascriptInterface
    public String getLocationName() {
        return webLink;
    }
}
