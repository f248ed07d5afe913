/*
 * Shows one of several bundled HTML pages in a WebView and keeps a downloadable replacement of it
 * in the app's files directory. The constructor loads the cached copy if one exists, otherwise the
 * bundled asset, and sets the activity title from stored page info or a fallback string resource.
 * For every page except the privacy page it obtains an operation manager with this object as
 * listener. A result arriving in onResult may store newer page info and start a download, and the
 * download callbacks onStart, onFinish and onError move or remove files so that a finished
 * download ends up at cachePath. That file is shown the next time the page is built, and
 * cancelRequests stops both the pending operation and the download.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.DebugLog;

import java.io.File;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public final class AboutPage
    implements OnOperationResultListener, HttpContext, OnHttpDownloadListener
{

    /**
     * context1 must be an Activity, because the title is set through a cast to Activity. s is the
     * page file name, used both as the asset name under the about asset folder and as the cache
     * file name.
     */
    public AboutPage(Context context1, String s)
    {
        context = context1;
        pageName = s;
        cachePath = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(File.separator).append(s).toString();
        rootView = LayoutInflater.from(context1).inflate(LayoutIds.ABOUT_PAGE_LAYOUT, null);
        WebView webview = (WebView)rootView.findViewById(ViewIds.ABOUT_WEB_VIEW);
        webview.getSettings().setJavaScriptEnabled(true);
        // On API 16 and up, a page loaded from a file URL may not read other file URLs or
        // cross-origin content, while JavaScript stays enabled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Link clicks and load errors in this WebView go to PageWebViewClient, which reads
        // pageUrl, context and tip from this object.
        webview.setWebViewClient(new PageWebViewClient(this));
        appConfig = ImeEnvironment.getInstance();
        Locale locale = Locale.getDefault();
        String s1 = locale.getLanguage();
        int i;
        // Each branch picks the fallback title resource and the stored page info. User-improvement
        // info is looked up by session key and version, about info also by the default locale's
        // language, and the privacy page has none.
        if(pageName.equals("UserImprovement.html"))
        {
            i = ResourceIds.USER_IMPROVEMENT_TITLE;
            Context context2 = context;
            String s3 = appConfig.getSessionKey();
            String s4 = appConfig.getVersionName();
            aboutInfo = PreferenceHelper.settingsStore.getUserExperience(s3, s4);
            webview.setBackgroundResource(ColorRes.ABOUT_BACKGROUND);
            webview.setVerticalScrollBarEnabled(true);
        } else
        if(pageName.equals("Privacy_Statement.html"))
        {
            i = ResourceIds.PRIVACY_STATEMENT_TITLE;
            aboutInfo = null;
            webview.setBackgroundResource(ColorRes.ABOUT_BACKGROUND);
            webview.setVerticalScrollBarEnabled(true);
        } else
        {
            i = ResourceIds.ABOUT_TITLE;
            Context context2 = context;
            String s3 = appConfig.getSessionKey();
            String s4 = appConfig.getVersionName();
            aboutInfo = PreferenceHelper.settingsStore.getAboutInfo(s1, s3, s4);
            if(AppPlatform.useWhiteBackground())
            {
                webview.setBackgroundResource(ColorRes.ABOUT_BACKGROUND);
                webview.setVerticalScrollBarEnabled(false);
                webview.setHorizontalScrollBarEnabled(false);
            } else
            {
                // Without the white-background platform the about page gets an opaque black
                // background.
                webview.setBackgroundColor(0xff000000);
            }
        }
        // Gives the same path as the first assignment, since pageName equals s.
        cachePath = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(File.separator).append(pageName).toString();
        pageUrl = (new StringBuilder()).append("file:///android_asset/about/").append(pageName).toString();
        // prefer a previously downloaded page over the bundled asset
        if((new File(cachePath)).exists())
            webview.loadUrl((new StringBuilder()).append("file://").append(cachePath).toString());
        else
            webview.loadUrl(pageUrl);
        // A stored title is used only when it is non-empty and not the literal text "null";
        // otherwise the title resource chosen above is shown.
        if(aboutInfo != null && !TextUtils.isEmpty(aboutInfo.getTitle()) && !"null".equalsIgnoreCase(aboutInfo.getTitle()))
            ((Activity)context).setTitle(aboutInfo.getTitle());
        else
            ((Activity)context).setTitle(i);
        // No operation manager is obtained for the privacy page, and only the user-improvement
        // page sends a request here. That request carries the stored info's time and the Chinese
        // language code.
        if(!pageName.equals("Privacy_Statement.html"))
        {
            BlcController blccontroller = BlcController.newInstance(context, appConfig, appConfig.getAppConfig());
            // Default timestamp, used when there is no stored info or it has no time.
            String s8 = "1970-01-01 00:00:00";
            if(aboutInfo != null && aboutInfo.getTime() != null)
                s8 = aboutInfo.getTime();
            // This page is registered as the listener, so the answer arrives in onResult.
            operationManager = blccontroller.obtain(this, false);
            if(pageName.equals("UserImprovement.html"))
                operationId = operationManager.getUserExperInfo(s8, Locale.CHINESE.getLanguage());
        }
    }

    /**
     * Deletes any existing file at the target path s1, then starts an asynchronous download of URL
     * s to it, with this page serving as both HTTP context and listener. A null or empty URL does
     * nothing, and the old file is kept.
     */
    private void downloadHtml(String s, String s1)
    {
        if(s != null && s.length() > 0)
        {
            File file = new File(s1);
            if(file.exists())
                file.delete();
            if(DebugLog.isDebugLogging())
                DebugLog.i("AboutActivity", (new StringBuilder()).append("download about html url : ").append(s).toString());
            downloader = HttpRequestFactory.newDownloadRequestInstance(0, this);
            downloader.setOnHttpDownloadListener(this);
            downloader.start(s, null, s1, false, null);
        }
    }

    public final View getView()
    {
        return rootView;
    }

    /**
     * An operation id of zero or less means no request was issued, so only a positive id is
     * cancelled.
     */
    public final void cancelRequests()
    {
        if(operationManager != null && operationId > 0L)
            operationManager.cancel(operationId);
        if(downloader != null)
            downloader.cancel();
    }

    @Override
    public final Context getContext()
    {
        return context;
    }

    @Override
    public final HttpHost getHttpHost()
    {
        return ImeEnvironment.getInstance().getHttpHost();
    }

    @Override
    public final UsernamePasswordCredentials getUserPasswordCred()
    {
        return ImeEnvironment.getInstance().getUserPasswordCred();
    }

    /**
     * Removes the partial file that onStart recorded, if any.
     */
    @Override
    public final void onError(int i, String s, HttpDownload httpdownload)
    {
        if(DebugLog.isDebugLogging())
            DebugLog.i("AboutActivity", (new StringBuilder()).append("download about html error : ").append(i).toString());
        if(tempPath != null)
        {
            File file = new File(tempPath);
            if(file.exists())
                file.delete();
        }
    }

    /**
     * Moves the finished file s to cachePath. The WebView is not reloaded, so the new page appears
     * the next time the page is built. If renameTo fails, the file stays at s.
     */
    @Override
    public final void onFinish(String s, HttpDownload httpdownload)
    {
        tempPath = s;
        if(tempPath != null)
        {
            File file = new File(tempPath);
            if(file.exists())
            {
                if(DebugLog.isDebugLogging())
                    DebugLog.i("AboutActivity", (new StringBuilder()).append("download about html finish : ").append(tempPath).toString());
                File file1 = new File(cachePath);
                file.renameTo(file1);
            }
        }
    }

    @Override
    public final void onProgress(long l, int i, HttpDownload httpdownload)
    {
    }

    /**
     * Acts only on a successful result with code 0. Example: with stored time T1, a response time
     * of T1 (compared case-insensitively) or null downloads only when no cached file exists. A
     * response time T2 stores the new info together with the previous time T1, keyed by session
     * key and version, and re-downloads even if a cache exists.
     */
    @Override
    public final void onResult(int i, OperationInfo operationinfo, long l, int j)
    {
        if(i == 0 && operationinfo != null)
        {
            AboutInfo aboutinfo = (AboutInfo)operationinfo;
            if(aboutinfo != null && aboutinfo.isSuccessful())
            {
                String s;
                if(aboutInfo == null)
                    s = null;
                else
                    s = aboutInfo.getTime();
                // On the white-background platform the link gets "&bg=white" appended, so the
                // downloaded page matches that background.
                if(AppPlatform.useWhiteBackground())
                    aboutinfo.setLinkUrl((new StringBuilder()).append(aboutinfo.getLinkUrl()).append("&bg=white").toString());
                if(aboutinfo.getTime() == null || aboutinfo.getTime().equalsIgnoreCase(s))
                {
                    if(!(new File(cachePath)).exists())
                    {
                        String s1 = aboutinfo.getLinkUrl();
                        downloadHtml(s1, cachePath);
                    }
                } else
                {
                    if(pageName.equals("UserImprovement.html"))
                    {
                        ImeEnvironment imeenvironment = appConfig;
                        Context context1 = context;
                        String s2 = imeenvironment.getSessionKey();
                        String s3 = appConfig.getVersionName();
                        PreferenceHelper.settingsStore.setUserExperience(aboutinfo, s, s2, s3);
                    } else
                    {
                        ImeEnvironment imeenvironment3 = appConfig;
                        Context context3 = context;
                        String s7 = imeenvironment3.getSessionKey();
                        String s8 = appConfig.getVersionName();
                        PreferenceHelper.settingsStore.setAboutInfo(aboutinfo, s, s7, s8);
                    }
                    String s12 = aboutinfo.getLinkUrl();
                    String s13 = cachePath;
                    downloadHtml(s12, s13);
                }
            }
        }
    }

    /**
     * If the download writes straight to cachePath, the old cached page is deleted first. The path
     * s1 is kept as tempPath so onError can delete it and onFinish can move it.
     */
    @Override
    public final void onStart(long l, String s, String s1, String s2, HttpDownload httpdownload)
    {
        if(cachePath.equalsIgnoreCase(s1))
        {
            File file = new File(cachePath);
            file.delete();
        }
        tempPath = s1;
    }

    private String tempPath;
    private HttpDownload downloader;
    Toast tip;
    Context context;
    private String pageName;
    private String cachePath;
    private View rootView;
    private ImeEnvironment appConfig;
    private AboutInfo aboutInfo;
    String pageUrl;
    private OperationManager operationManager;
    private long operationId;
}
