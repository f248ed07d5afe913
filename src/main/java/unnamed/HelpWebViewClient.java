/*
 * After a page finishes with the activity's JavaScript flag set, reloads that same url when a web
 * link is present, then clears the flag so this happens once per setting.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.inputmethod.setting.about.HelpActivity;

public final class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;

    public HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (HelpActivity.isJsEnabled(this.activity)) {
            if (!TextUtils.isEmpty(HelpActivity.getWebLink(this.activity))) {
                HelpActivity.getWebView(this.activity).loadUrl(url);
            }
            HelpActivity.disableJs(this.activity);
        }
    }
}
