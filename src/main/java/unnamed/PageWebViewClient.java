/*
 * Controls navigation inside an AboutPage's WebView. A failed load falls back to the bundled asset
 * page, and any link is handed to an external app instead of opening in the WebView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DisplayUtils;

final class PageWebViewClient extends WebViewClient
{

    PageWebViewClient(AboutPage aboutpage)
    {
        super();
        page = aboutpage;
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        // The asset URL is not reloaded when it is the URL that failed, so a broken asset does not
        // start a reload loop.
        boolean flag = page.pageUrl.equalsIgnoreCase(s1);
        if(!flag)
        {
            String s2 = page.pageUrl;
            webview.loadUrl(s2);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // Returning true always keeps the WebView from loading the link itself. When no app can
        // handle the link nothing opens, and only a mailto link shows a toast, which reuses the
        // page's toast field.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        if(!AppInfoUtils.isIntentAvailable(intent, page.context))
        {
            if(s.startsWith("mailto:"))
            {
                Toast toast = page.tip;
                Context context = page.context;
                int i = ResourceIds.NO_MAIL_APP;
                Toast toast1 = DisplayUtils.showToastTip(context, toast, i);
                page.tip = toast1;
            }
        } else
        {
            Context context1 = page.context;
            context1.startActivity(intent);
        }
        return true;
    }

    final AboutPage page;
}
