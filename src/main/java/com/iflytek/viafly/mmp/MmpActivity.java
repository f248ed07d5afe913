/*
 * Hosts an mmp browser container and loads a page chosen by the launching intent. onCreate
 * installs MmpExternalStorage as the external shared-preferences store and turns on
 * telephone-number parsing. It then wraps the browser container in a vertical layout and registers
 * ExtendComponents under the name imeExtendComponents, so the browser core can dispatch exec calls
 * to it. handleMmpIntent runs for the first intent and again for each new one, setting the
 * downloader, background, title and URL. onDestroy clears and destroys the browser core.
 */
package com.iflytek.viafly.mmp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.iflytek.mmp.IFlyCoreActivity;
import com.iflytek.mmp.components.database.SharedPreferencesComponents;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.AppInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class MmpActivity extends IFlyCoreActivity
{
    /**
     * the key for the value whether use system function to download.
     */
    public static final String USE_SYSTEM_DOWNLOAD_FUNCTION = "use_system_download_function";

    private ExtendComponents mExtendComponents;

    private LinearLayout mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SharedPreferencesComponents.setExternalSharedPreferences(new MmpExternalStorage());
        Settings.setParseTelNumber(true);

        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(browserContainer);
        setContentView(mRoot);
        
        mExtendComponents = new ExtendComponents(this);
        browserContainer.getBrowserCore().registerComponents(
            "imeExtendComponents",
            mExtendComponents);
        handleMmpIntent(getIntent());
    }

    public class ExtendComponents implements Components
    {
        final MmpActivity activity;

        public ExtendComponents(MmpActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void init(Context context, Object params)
        {

        }

        @Override
        public void onDestroy()
        {

        }

        /**
         * Answers only getInstalledAppInfo, returning OK with a JSON array of the package names
         * from AppInfoUtils. Any other method gets a default ComponentsResult.
         */
        @Override
        public ComponentsResult exec(String method, String params)
        {
            if ("getInstalledAppInfo".equals(method))
            {
                ArrayList appNames = AppInfoUtils.getAllAppPackageNames(activity);
                JSONArray jsonArray = new JSONArray(appNames);
                return new ComponentsResult("OK", jsonArray);
            }
            return new ComponentsResult();
        }
    }

    private void clearCache()
    {
        // Clears history, form data and cache, then destroys the core and drops the container
        // reference. An exception stops the remaining steps and is ignored.
        final BrowserCore core = browserContainer.getBrowserCore();
        if (core != null)
        {
            try
            {
                core.clearHistory();
                core.clearFormData();
                core.clearCache(true);
                core.destroy();
                browserContainer = null;
            }
            catch (Exception e)
            {
                // if we get some exception when we clear cache ,just drop it.
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleMmpIntent(intent);
    }

    private void handleMmpIntent(Intent intent)
    {
        // The download-mode flag is read from the intent that started the activity, but
        // background, URL and title come from the intent passed in. A new intent therefore cannot
        // switch the download mode.
        final Intent originIntent = getIntent();
        boolean useSystem = originIntent.getBooleanExtra(USE_SYSTEM_DOWNLOAD_FUNCTION, false);
        int id = intent.getIntExtra("bgID", -1);

        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // Unless system download was requested, downloads go through an MmpDownload with info
        // display turned off.
        if (!useSystem)
        {
            MmpDownload mmpDownload = new MmpDownload(this);
            mmpDownload.setShowInfo(false);
            browserContainer.setExternalDownloader(mmpDownload);
        }
        // Values that pages stored during earlier loads are dropped before the next page loads.
        MmpExternalStorage.clearResult();
        // bgID names a drawable for the window, and the browser is made fully transparent
        // (0x00000000) so the drawable shows through. A missing bgID defaults to -1 and gives
        // opaque white 0xFFFFFFFF.
        if (id >= 0)
        {
            getWindow().setBackgroundDrawable(getResources().getDrawable(id));
            browserContainer.setBackgroundColor(0x00000000);
        }
        else
        // set background color to white
        {
            browserContainer.setBackgroundColor(0xFFFFFFFF);
        }

        if (!TextUtils.isEmpty(title))
        {
            setTitle(title);
        }

        // An empty or missing url falls back to the default page bundled in assets.
        if (TextUtils.isEmpty(url))
        {
            super.loadUrl("file:///android_asset/mmpdefault/index0.html");
        }
        else
        {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy; clearCache then sets browserContainer to null.
        clearCache();
        System.gc();
    }
}
