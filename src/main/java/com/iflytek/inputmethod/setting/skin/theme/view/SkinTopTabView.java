/*
 * Hosts the skin settings screen as a tab bar with four pages: setting, online, featured and
 * classify. Each page is a ThemeClassifyView stored in pages at the same index as its tab in
 * tabItems. The constructor binds SettingSkinDataService, and the connection objects call the
 * static helpers to store the service, the plugin binder and the bound flag, and to register this
 * view as a listener. Service callbacks for changed skins, loaded lists and progress are then
 * passed on to every page, or routed by tab id to the page of matching type. Activity results for
 * picking, capturing and cropping images are forwarded to the ThemeSettingPanel page.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.logcollection.IFlyLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ImeConstants;
import unnamed.PreferenceHelper;
import unnamed.SkinFlags;
import unnamed.IdResolver;
import unnamed.SkinChangeListener2;
import unnamed.SkinProgressListener;
import unnamed.ThemeClassifyView;
import unnamed.ThemeClassifyPage;
import unnamed.ThemeSettingPanel;
import unnamed.MediaScanReceiver;
import unnamed.FeaturedThemePanel;
import unnamed.OnlineThemePanel;
import unnamed.SkinDataServiceConnection;
import unnamed.ThemeServiceConnection2;
import unnamed.LexiconPage;
import unnamed.TabItem;
import unnamed.DrawableIds;
import unnamed.StringRes;
import unnamed.TabChangeListener;
import unnamed.PluginServiceBinder;
import unnamed.AppConfig2;

public class SkinTopTabView extends BasePageTopTabView
        implements IdResolver, SkinChangeListener2, SkinProgressListener, LexiconPage,TabChangeListener {

    private ThemeServiceConnection2 pluginConnection;
    /**
     * Built in initContent in the same order as tabItems; onStop, onProgress and onListLoaded
     * iterate it without a null check, so they must not run before initContent.
     */
    private ArrayList pages;
    /**
     * True only when bindService for PluginService returned true; it guards against binding twice
     * and decides whether onLogin unbinds.
     */
    private boolean pluginBound;
    private ServiceConnection skinServiceConnection;
    /**
     * Written only through setServiceBound; it is still false when the constructor checks it, so
     * the constructor always binds.
     */
    private boolean serviceBound;
    private SettingSkinDataService skinDataService;
    /**
     * Binder stored by the plugin connection and passed to every page in refreshTabs.
     */
    private PluginServiceBinder resultHolder;

    /**
     * Static setters take the view as their first argument so other classes can write its private
     * fields; each returns the value it stored.
     */
    public static SettingSkinDataService setSkinDataService(SkinTopTabView skintabview, SettingSkinDataService service)
    {
        skintabview.skinDataService = service;
        return service;
    }

    public static PluginServiceBinder setResultHolder(SkinTopTabView skintabview, PluginServiceBinder plugin)
    {
        skintabview.resultHolder = plugin;
        return plugin;
    }

    /**
     * The loop's update clause runs after each body, so every page is assigned and then given
     * onSkinItemSelected with the current service and binder, which may still be null.
     */
    public static void refreshTabs(SkinTopTabView skintabview)
    {
        ThemeClassifyView kView2;
        for(Iterator iterator = skintabview.pages.iterator(); iterator.hasNext(); kView2.onSkinItemSelected(skintabview.skinDataService, skintabview.resultHolder))
            kView2 = (ThemeClassifyView)iterator.next();

    }

    public static boolean setServiceBound(SkinTopTabView skintabview, boolean flag)
    {
        skintabview.serviceBound = flag;
        return flag;
    }

    public static SettingSkinDataService getSkinDataService(SkinTopTabView skintabview)
    {
        return skintabview.skinDataService;
    }

    /**
     * Registers this view both as listener and as callback for skin type 1, which onLogin later
     * removes.
     */
    public static void registerSkinListeners(SkinTopTabView skintabview)
    {
        skintabview.skinDataService.addListener(1, skintabview);
        skintabview.skinDataService.addCallback(1, skintabview);
    }

    /**
     * The connection object is created once and reused; flag 1 is Context.BIND_AUTO_CREATE, and
     * the call's result becomes pluginBound, so a failed bind can be retried.
     */
    public static void bindPluginService(SkinTopTabView skintabview)
    {
        if(!skintabview.pluginBound)
        {
            if(skintabview.pluginConnection == null)
                skintabview.pluginConnection = new ThemeServiceConnection2(skintabview, (byte)0);
            Intent intent = new Intent(skintabview.context, PluginService.class);
            skintabview.pluginBound = skintabview.context.bindService(intent, skintabview.pluginConnection, 1);
        }
    }

    public SkinTopTabView(Activity activity)
    {
        super(activity, null);
        skinServiceConnection =new SkinDataServiceConnection(this);
        if(!serviceBound)
        {
            Intent intent = new Intent(context, SettingSkinDataService.class);
            context.bindService(intent, skinServiceConnection, 1);
        }
    }

    /**
     * -1 is MATCH_PARENT and orientation 1 is vertical; the tab bar is built first because
     * initContent creates one page per entry in tabItems.
     */
    @Override
    public final void initHeader(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        setOrientation(1);
        initTabBar(context);
        initContent(context);
    }

    @Override
    protected final void initTabs() {
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(DrawableIds.SKIN_TAB_ICON);
        tabItems.add(new TabItem(null, null, context.getString(StringRes.TAB_TITLE_SETTING), 4, drawable));
        tabItems.add(new TabItem(null, null, context.getString(StringRes.TAB_TITLE_ONLINE), 5, drawable));
        tabItems.add(new TabItem(null, null, context.getString(StringRes.TAB_TITLE_FEATURED), 6, drawable));
        tabItems.add(new TabItem(null, null, context.getString(StringRes.TAB_TITLE_CLASSIFY), 7, null));
        ((TabItem) tabItems.get(defaultIndex)).selected = true;
    }

    @Override
    public final void dismiss() {
        // Logs an event keyed by the tab open at dismissal; every index from 3 upward shares the
        // last key.
        if (currentIndex == 0) {
            IFlyLogger.collect(3, "1090", 1L);
        } else if (1 == currentIndex) {
            IFlyLogger.collect(3, "1042", 1L);
        } else if (2 == currentIndex) {
            IFlyLogger.collect(3, "1043", 1L);
        } else {
            IFlyLogger.collect(3, "1044", 1L);
        }
        super.dismiss();
    }

    @Override
    protected final void initContent(Context context) {
        super.initContent(context);
        // Each tab type must be one of the four cases below, because the panel is used right after
        // the switch; initTabs creates only types 4 to 7.
        pages = new ArrayList();
        ArrayList arraylist = new ArrayList();
        int size = tabItems.size();
        // This local shadows the inherited defaultIndex: it becomes the selected tab's index only
        // if that panel is not loading, otherwise page 0 is shown.
        int defaultIndex = 0;

        for (int i = 0; i < size; i++) {
            TabItem tabItem = (TabItem) tabItems.get(i);
            ThemeClassifyView themeClassifyView = null;
            switch (tabItem.type) {
                case 4:
                    themeClassifyView = new ThemeSettingPanel((Activity) context);
                    break;
                case 5:
                    themeClassifyView = new OnlineThemePanel((Activity) context,
                            this);
                    break;
                case 6:
                    themeClassifyView = new FeaturedThemePanel((Activity) context,
                            this);
                    break;
                case 7:
                    themeClassifyView = new ThemeClassifyPage((Activity) context);
                    break;
                default:
            }

            if (tabItem.selected && (!themeClassifyView.isLoading())) {
                defaultIndex = i;
            }
            arraylist.add(themeClassifyView.getView());
            pages.add(themeClassifyView);
        }

        setPageList(arraylist);

        setOnPageChangeListener((TabChangeListener) this);

        ThemeClassifyView classifyView = (ThemeClassifyView) pages
                .get(defaultIndex);
        // A page still loading is not shown now; onTabSelected refreshes it instead when it is
        // chosen later.
        if (!classifyView.isLoading()) {
            classifyView.onShow();
        }
        setState(defaultIndex);
    }

    /**
     * Walks every page, but only a ThemeSettingPanel acts on the result; -1 below is
     * Activity.RESULT_OK.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        ThemeSettingPanel settings;

        ThemeClassifyView classifyView = null;
        Iterator iterator = pages.iterator();
        do {
            if (!iterator.hasNext())
                break;
            classifyView = (ThemeClassifyView) iterator.next();
            if (classifyView instanceof ThemeSettingPanel) {
                settings = (ThemeSettingPanel) classifyView;

                if (requestCode == 1) {
                    switch (resultCode) {
                        case -1:
                            intent.getParcelableArrayListExtra("localthemelist");
                            break;

                        default:
                            break;
                    }
                } else if (requestCode == ImeConstants.REQUEST_PICK_IMAGE) {
                    switch (resultCode) {
                        case -1:

                            // A picked image is passed to cropping only when the result carries a
                            // URI; a non-OK result clears the user theme.
                            Uri data = intent.getData();

                            if (data != null) {
                                settings.skinPanel.getDialogHelper().startCrop(
                                        data, requestCode, null);
                            }
                            break;

                        default:
                            settings.clearUserTheme();
                            break;
                    }
                }

                else if (requestCode == ImeConstants.REQUEST_CAPTURE_IMAGE) {
                    switch (resultCode) {
                        case -1:
                            // A captured image is looked up in order: a bitmap in the "data"
                            // extra, then a non-empty temp file, then the result's data URI, and
                            // last the media scanner path below.
                            Uri capture = Uri.fromFile(settings.skinPanel.getDialogHelper().getImageFile("image"));

                            if (intent != null && intent.hasExtra("data")) {
                                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");

                                settings.skinPanel.getDialogHelper().startCrop(
                                        capture, requestCode, bitmap);
                                break;
                            }

                            File tempImageFile = settings.skinPanel.getDialogHelper().getImageFile("image");
                            long length = tempImageFile.length();

                            if (length > 0L) {
                                settings.skinPanel.getDialogHelper().startCrop(
                                        capture, requestCode, null);
                                break;
                            }

                            if (intent != null) {
                                capture = intent.getData();
                                if (capture != null) {
                                    settings.skinPanel
                                            .getDialogHelper()
                                            .startCrop(capture, requestCode, null);
                                    break;
                                }
                            }

                            // Wait for the media scanner before picking up the captured image
                            IntentFilter intentFilter = new IntentFilter(
                                    "android.intent.action.MEDIA_SCANNER_STARTED");
                            intentFilter
                                    .addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
                            intentFilter.addDataScheme("file");

                            // The receiver is registered before the broadcast so it can catch the
                            // scanner start and finish actions; if sending is refused, it is
                            // unregistered and the user theme is cleared.
                            settings.mediaReceiver = new MediaScanReceiver(settings, (byte) 0);
                            settings.activity.registerReceiver(settings.mediaReceiver,intentFilter);

                            // Builds a file URI for the external storage root as the data of the
                            // MEDIA_MOUNTED broadcast.
                            String filePath = "file://"
                                    + Environment
                                    .getExternalStorageDirectory();
                            Uri fileUri = Uri.parse(filePath);
                            Intent fileBroadcastIntent = new Intent(
                                    "android.intent.action.MEDIA_MOUNTED", fileUri);
                            try {
                                settings.activity
                                        .sendBroadcast(fileBroadcastIntent);
                            } catch (SecurityException e) {
                                settings.activity.unregisterReceiver(settings.mediaReceiver);
                                settings.mediaReceiver = null;
                                settings.clearUserTheme();
                            }
                            break;

                        default:
                            settings.clearUserTheme();
                            break;
                    }
                }

                else if (requestCode == 4) {
                    // On OK the theme file in imageCacheDir named by the stored
                    // user_defined_theme_id is applied; 0 (cancel) does nothing, the clear code
                    // resets and notifies, and 3 resets and picks a new image.
                    if (resultCode == -1) {
                        File file = new File(
                                AppConfig2.imageCacheDir,
                                (String) PreferenceHelper.settingsStore.get("user_defined_theme_id"));
                        settings.skinPanel.applyUserDefinedTheme(file.getPath());
                    } else if (resultCode != 0) {
                        if (resultCode == ImeConstants.RESULT_SKIN_CLEAR) {
                            settings.clearUserTheme();
                            settings.skinPanel.getDialogHelper().callback.onSkinChanged();
                        } else if (resultCode == 3) {
                            settings.clearUserTheme();
                            settings.skinPanel.getDialogHelper().startPick();
                        }
                    }
                }
            }
        } while (true);
    }

    @Override
    public final void onSkinChanged(int type, int result, LocalSkinData data) {
        // Only type 1 changes are passed on, and each page gets the same result and data.
        if (type == 1 && pages != null) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                ThemeClassifyView classifyView = (ThemeClassifyView) pages.get(i);
                classifyView.onLocalSkinUpdated(result, data);
            }
        }
    }

    @Override
    public final void onSkinReset() {

    }

    @Override
    public final void onThemeRefresh() {
        if (pages != null) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                ThemeClassifyView classifyView = (ThemeClassifyView) pages.get(i);
                classifyView.notifyDataChanged();
            }
        }
    }

    @Override
    public final void onProgress(int progress, long tabId) {
        // Maps the service tab id to a page type: 6102 gives 5 (online), 6104 gives 6 (featured),
        // any other id gives 7; for 6104 only FeaturedThemePanel receives showError(progress).
        int pageId = 6102L == tabId ? 5 : 6104L == tabId ? 6 : 7;

        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) iterator
                    .next();
            if (themeClassifyView.getPageType() == pageId) {
                themeClassifyView.showError(progress);
            }
        }
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final void loadData() {
        SettingSkinDataService settingSkinDataService = skinDataService;
    }

    @Override
    public final void onStop() {
        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) iterator
                    .next();
            themeClassifyView.onStop();
        }

    }

    @Override
    public final void onStart() {
        // Skipped until the service connects; it then resets, selects skin type 1 and reloads the
        // list.
        if (skinDataService != null) {
            skinDataService.reset();
            skinDataService.selectSkinType(1);
            skinDataService.refreshSkins();
        }
    }

    @Override
    public final void onLogout() {

    }

    @Override
    public final void onLogin() {
        // Pages are told first, then listeners are removed, classify pages retried and both
        // services unbound; the loop indexes tabItems and pages together, relying on their equal
        // sizes.
        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) iterator
                    .next();
            themeClassifyView.onLogin();
        }
        if (skinDataService != null) {
            skinDataService.removeListener(1, this);
            skinDataService.removeCallback(1);
        }
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = (TabItem) tabItems.get(i);
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) pages.get(i);
            switch (tabItem.type) {
                case 7:
                    ThemeClassifyPage localImePage = (ThemeClassifyPage) themeClassifyView;
                    localImePage.onRetry();
                    break;
            }

        }
        if (serviceBound) {
            context.unbindService(skinServiceConnection);
            serviceBound = false;
        }
        if (pluginBound) {
            context.unbindService(pluginConnection);
            pluginBound = false;
        }
    }

    @Override
    public final void onResume() {

    }

    @Override
    public  void setVisibility(int visibility) {
        // The current page gets the new visibility before the container does; the size check
        // covers the time before and after pages is filled.
        if (pages != null && pages.size() > 0) {
            ((ThemeClassifyView) pages.get(currentIndex)).setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public final void onListLoaded(ArrayList list, long tabId, boolean flag) {

        // Uses the same tab-id-to-page-type mapping as onProgress, so only the matching page
        // receives the loaded list.
        int pageId = 6102L == tabId ? 5 : 6104L == tabId ? 6 : 7;

        for (Iterator iterator = pages.iterator(); iterator.hasNext(); ) {
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) iterator
                    .next();
            if (themeClassifyView.getPageType() == pageId) {
                themeClassifyView.onDownloadComplete(list, flag);
            }
        }
    }

    @Override
    public final void onTabSelected(int index) {
        // Out-of-range indexes fall back to tab 0.
        if (index < 0 || index >= tabItems.size()) {
            index = 0;
        }
        if (index != currentIndex) {
            ((ThemeClassifyView) pages.get(currentIndex)).onPositionChanged(index);
            ((ThemeClassifyView) pages.get(index)).onPositionChanged(index);
            ThemeClassifyView themeClassifyView = (ThemeClassifyView) pages.get(index);
            if (!themeClassifyView.isLoading()) {
                themeClassifyView.onShow();
            } else {
                themeClassifyView.notifyDataChanged();
            }
            ((TabButton) tabBar.getChildAt(index)).showSelectedState();
            ((TabButton) tabBar.getChildAt(currentIndex)).showNormalState();
            currentIndex = index;
        }
        // The log event fires even when the selected tab did not change.
        if (index == 0) {
            IFlyLogger.collect(3, "1090", 1L);
        } else if (1 == index) {
            IFlyLogger.collect(3, "1042", 1L);
        } else if (2 == index) {
            IFlyLogger.collect(3, "1043", 1L);
        } else {
            IFlyLogger.collect(3, "1044", 1L);
        }
    }

    @Override
    public final void onSkinListLoaded(ArrayList list) {
        if (pages != null) {
            int size = pages.size();
            for (int i = 0; i < size; i++) {
                ThemeClassifyView themeClassifyView = (ThemeClassifyView) pages.get(i);
                themeClassifyView.onItemsLoaded(list);
            }
        }
    }

    @Override
    public final int resolveId(int skinType, String name) {
        // Before the service connects, every name resolves to SKIN_FLAG_NONE.
        if (skinDataService != null) {
            return skinDataService.findSkinIdByName(skinType, name);
        }
        return SkinFlags.SKIN_FLAG_NONE;
    }
}
