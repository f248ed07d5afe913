/*
 * Builds a "more settings" page: a vertical layout with a back button, a column of icon rows that
 * each open a settings screen, share or rate the app, and a list of up to four cached app
 * recommendations that can be downloaded. The constructor only inflates the frame, and initHeader
 * must run before clicks arrive, because it picks the recommendations, creates the adapter, starts
 * MoreSettingLoadTask and adds the rows. Recommendation picking shares one piece of state: each
 * CachedRecommendItem's showed flag, which fillShowList, fillShowListExcluding and clearUnlisted
 * read and write so that repeated picks rotate through the cache. The public static accessors hand
 * this view's private fields to helper classes such as the handler, the load task and the dialog
 * listeners. onItemClick opens a confirm dialog for a recommendation, and downloadRecommend starts
 * a download through a reused DownloadProcessor.
 */
package com.iflytek.inputmethod.setting.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.inputmethod.setting.UpdateSettingsActivity;
import com.iflytek.inputmethod.setting.about.AboutSettingsActivity;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.inputmethod.xiaomi.SettingsActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import unnamed.AppUtils;
import unnamed.DialogLauncher;
import unnamed.DownloadAppCancelListener;
import unnamed.DownloadAppConfirmListener;
import unnamed.DownloadAppFirstCancelListener;
import unnamed.DownloadSourceTags;
import unnamed.DrawableIds;
import unnamed.IconSettingItem;
import unnamed.IntentUtils;
import unnamed.LayoutIds;
import unnamed.LexiconPage;
import unnamed.MoreSettingHandler;
import unnamed.MoreSettingItemClickListener;
import unnamed.MoreSettingKeyListener;
import unnamed.MoreSettingLoadTask;
import unnamed.AppRecommendManager;
import unnamed.CachedRecommendItem;
import unnamed.RecommendItemAdapter;
import unnamed.ResourceIds;
import unnamed.ViewIds;

/**
 * Acts as its own LexiconPage view, the click listener for every row and the back button, and the
 * item listener for the recommendation list.
 */
public class MoreSettingView extends LinearLayout
        implements LexiconPage, View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Host context used for inflating, strings, intents and the download manager checks.
     */
    private Context context;
    private AppRecommendManager recommendLoader; //应用推荐广告加载器
    /**
     * Wrappers built by loadRecommends from the loader's cache, in cache order, which is the order
     * the rotating fill walks; stays null if the cache query returned null.
     */
    private ArrayList recommendItems;
    /**
     * Written and read only through setBackKeyPressed and isBackKeyPressed; nothing in this class
     * reads it directly.
     */
    private boolean loading;
    private RecommendItemAdapter recommendAdapter;
    /**
     * Filled on the first loadRecommendItems call and reused afterwards, so apps installed later
     * are not excluded by this view.
     */
    private ArrayList installedPackages;
    /**
     * Created on the first download and reused, so its open dialog can block a second start in
     * downloadRecommend.
     */
    private DownloadProcessor downloadProcessor;
    /**
     * Set to null by onLogin, after which getRecommendHandler returns null.
     */
    private MoreSettingHandler handler;
    /**
     * True only when initHeader built a non-empty adapter; it gates the visibility log in
     * setVisibility, and onRecommendEmpty clears it.
     */
    private boolean recommendShown = false;

    // Views
    private LinearLayout container;
    /**
     * Shared with helpers through setToast and getToast.
     */
    private Toast toast;
    private IconSettingItem shareEntry;
    private IconSettingItem pluginEntry;
    private IconSettingItem downloadEntry;
    private IconSettingItem speechPluginEntry;
    private IconSettingItem updateEntry;
    private IconSettingItem aboutEntry;
    private IconSettingItem suggestionEntry;
    private IconSettingItem rateEntry;
    /**
     * Feedback dialog opened from onClick; helpers read it with getMenuPopup and drop it with
     * clearMenuPopup.
     */
    private Dialog dialog;

    /**
     * Only the outer frame is built here; the container stays empty until initHeader adds the
     * rows.
     */
    public MoreSettingView(Context context)
    {
        super(context);

        this.context = context;
        handler = new MoreSettingHandler(this);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        ));
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with a null parent, so the XML root's layout attributes are ignored and addView
        // gives it default parameters.
        LinearLayout view = (LinearLayout) inflater.inflate(LayoutIds.moreSetting, null);
        ImageButton back = (ImageButton) view.findViewById(ViewIds.backButton);
        // The back button matches no row in onClick, so it reaches that method's final else
        // branch.
        back.setOnClickListener(this);

        container = (LinearLayout) view.findViewById(ViewIds.itemContainer);
        addView(view);
    }

    /**
     * Returns the toast it stores, so a caller can assign and use it in one expression.
     */
    public static Toast setToast(MoreSettingView view, Toast toast)
    {
        view.toast = toast;
        return toast;
    }

    /**
     * NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP with SINGLE_TOP
     * brings an existing instance of the target forward instead of stacking a new one.
     */
    public static void launchActivity(MoreSettingView view, Class cls)
    {
        Intent intent = new Intent(view.context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.context.startActivity(intent);
    }

    /**
     * Clearing the flag stops later setVisibility calls from logging; always returns false.
     */
    public static boolean onRecommendEmpty(MoreSettingView view)
    {
        view.recommendShown = false;
        return false;
    }

    public static boolean setBackKeyPressed(MoreSettingView view, boolean loading)
    {
        view.loading = loading;
        return loading;
    }

    /**
     * Public entry point to the private checkDownloadNeeded, with the same true-means-download
     * result.
     */
    public static boolean isDownloadLink(String url)
    {
        return checkDownloadNeeded(url);
    }

    public static RecommendItemAdapter getRecommendAdapter(MoreSettingView view)
    {
        return view.recommendAdapter;
    }

    public static MoreSettingHandler getRecommendHandler(MoreSettingView view)
    {
        return view.handler;
    }

    // 重新选出最多4个未安装的推荐项；有图片缺失时通知加载器重新加载
    public static ArrayList loadRecommendItems(MoreSettingView view)
    {
        boolean changed = false;
        ArrayList showList;
        // When this config value is 0 the method returns null rather than an empty list, so
        // callers can tell "disabled" apart from "nothing to show".
        if (BlcConfig.getConfigValue("110009") == 0)
        {
            showList = null;
        }
        else
        {
            // Lazily loads the cache if initHeader has not already done so.
            if (view.recommendLoader == null)
            {
                view.loadRecommends();
            }
            showList = new ArrayList();
            // With an empty or missing cache the result is an empty list and the loader is not
            // asked to refresh logos.
            if (view.recommendItems != null && !view.recommendItems.isEmpty())
            {
                if (view.installedPackages == null)
                {
                    view.installedPackages = AppInfoUtils.getAllAppPackageNames(view.context);
                }
                ArrayList candidates = new ArrayList();
                boolean hasCandidate = false;
                boolean missingBitmap = false;
                for (Iterator itr = view.recommendItems.iterator(); itr.hasNext(); )
                {
                    CachedRecommendItem recItem = (CachedRecommendItem) itr.next();
                    String pkgName = recItem.getPkgName();
                    // The size check runs before the eligibility test, so the first pass never
                    // collects more than four fixed-position items.
                    if (showList.size() >= 4) break;
                    // An item qualifies only with a bitmap and an uninstalled package; installed
                    // items that have a bitmap are skipped without any flag.
                    if (recItem.getBitmap() != null && !view.installedPackages.contains(pkgName))
                    {
                        hasCandidate = true;
                        if (recItem.isPosFixed())
                        {
                            showList.add(recItem);
                            recItem.setShowed(true);
                        }
                        else
                        {
                            candidates.add(recItem);
                        }
                    }
                    else if (recItem.getBitmap() == null)
                    {
                        missingBitmap = true;
                    }
                }
                if (hasCandidate)
                {
                    // First fill over the non-fixed candidates from index 0; candidates still
                    // flagged as showed from an earlier pick are skipped, leaving room for the
                    // second pass.
                    boolean reload = fillShowListExcluding(showList, candidates, view.installedPackages, 0) || missingBitmap;
                    if (showList.size() < 4)
                    {
                        // Resets showed on every item not picked this time, so items shown last
                        // time become eligible again.
                        clearUnlisted(view.recommendItems, showList);
                        int pos = 0;
                        // The second pass resumes at the last picked item and wraps. Example: with
                        // 6 items and the last pick at index 2, it scans 2 (already showed), 3, 4,
                        // 5, 0, 1 until four are chosen.
                        if (showList.size() != 0)
                            pos = view.recommendItems.indexOf(showList.get(showList.size() - 1));
                        if (fillShowListExcluding(showList, view.recommendItems, view.installedPackages, pos) || reload)
                        {
                            changed = true;
                        }
                    }
                    else
                    {
                        changed = reload;
                    }
                    // Every cached item is passed to markShowed, not only the picked ones.
                    for (Iterator itr = view.recommendItems.iterator(); itr.hasNext(); )
                    {
                        CachedRecommendItem recItem = (CachedRecommendItem) itr.next();
                        view.recommendLoader.markShowed(recItem);
                    }
                }
                else
                {
                    changed = missingBitmap;
                }
                // Each path that sets changed takes it from a missing-bitmap result, so logos are
                // rechecked only when some scanned item lacked a bitmap.
                if (changed)
                {
                    view.recommendLoader.checkLogoUpdate();
                }
            }
        }
        return showList;
    }

    public static Dialog getMenuPopup(MoreSettingView view)
    {
        return view.dialog;
    }

    public static Dialog clearMenuPopup(MoreSettingView view)
    {
        view.dialog = null;
        return null;
    }

    public static Context getHostContext(MoreSettingView view)
    {
        return view.context;
    }

    public static Toast getToast(MoreSettingView view)
    {
        return view.toast;
    }

    public static boolean isBackKeyPressed(MoreSettingView view)
    {
        return view.loading;
    }

    // 返回错误提示；开始下载或无需提示时返回null
    public final String downloadRecommend(RecommendItem item)
    {
        String linkUrl = item.getLinkUrl();
        // The check result selects the branch: 900 and 801801 each map to their own error string,
        // and any other value goes on to start the download.
        switch (DownloadManager.getInstance().checkSdAndNet(context))
        {
            case 900:
                return context.getString(ResourceIds.downloadError900);
            case 801801:
                return context.getString(ResourceIds.downloadError801801);
            default:
                // A null link returns null with nothing started, the same result as a successful
                // start.
                if (linkUrl != null)
                {
                    if (downloadProcessor == null)
                    {
                        downloadProcessor = new DownloadProcessor(context, new DialogLauncher());
                    }
                    else if (downloadProcessor.dialog != null && downloadProcessor.dialog.isShowing())
                    {
                        return null;
                    }
                    String title = item.getTitle();
                    String summary = item.getSummary();
                    // Set on every call because the processor is reused across items.
                    downloadProcessor.origin = DownloadProcessor.DownloadOrigin.AD;
                    // A null title is replaced by the default download title string.
                    downloadProcessor.start(8, title == null ? context.getString(ResourceIds.defaultDownloadTitle) : title,
                            summary, linkUrl, false);
                }
                return null;
        }
    }

    /**
     * Picks recommendations like loadRecommendItems but without excluding installed apps or
     * tracking missing bitmaps, then builds and adds every settings row.
     */
    @Override
    public final void initHeader(Context arg1)
    {
        ArrayList cachedItems = null;

        //判断配置值，如果关闭就不执行下面的逻辑
        if (BlcConfig.getConfigValue("110009") == 0)
        {
            cachedItems = null;
        }
        else
        {

            //加载缓存列表
            if (recommendLoader == null)
            {
                loadRecommends();
            }

            //构建固定展示列表
            cachedItems = new ArrayList();
            if (recommendItems != null && !recommendItems.isEmpty())
            {

                //首先，加载固定位置且有图片的推荐项
                for (Iterator itr = recommendItems.iterator(); itr.hasNext(); )
                {
                    CachedRecommendItem recItem = (CachedRecommendItem) itr.next();
                    if (cachedItems.size() >= 4) break;
                    // Only fixed-position items with bitmaps are taken here, up to four; each is
                    // flagged so the fills below do not add it twice.
                    if (recItem.isPosFixed() && recItem.getBitmap() != null)
                    {
                        cachedItems.add(recItem);
                        recItem.setShowed(true);
                    }
                }


                // Fills the remaining slots from index 0 with unflagged items that have bitmaps.
                fillShowList(cachedItems, recommendItems, 0);
                if (cachedItems.size() < 4)
                {
                    // Same reset-and-resume step as in loadRecommendItems, wrapping from the last
                    // picked item.
                    clearUnlisted(recommendItems, cachedItems);
                    int pos = 0;
                    if (cachedItems.size() != 0)
                        pos = recommendItems.indexOf(cachedItems.get(cachedItems.size() - 1));
                    fillShowList(cachedItems, recommendItems, pos);
                }

                // Picked items leave with showed false while skipped items keep their flag, so a
                // later fill treats the picked ones as available again.
                for (Iterator itr = cachedItems.iterator(); itr.hasNext(); )
                {
                    CachedRecommendItem recItem = (CachedRecommendItem) itr.next();
                    recItem.setShowed(false);
                }
            }
        }

        if (cachedItems != null)
        {
            // The load task is scheduled whenever the feature is on, even if nothing was picked.
            WorkThreadManager.executeTaskInPool(new MoreSettingLoadTask(this, (byte) 0));
        }

        // For a null or empty pick, recommendAdapter is left as it was and recommendShown is
        // false.
        if (cachedItems == null || cachedItems.isEmpty())
        {
            recommendShown = false;
        }
        else
        {
            recommendAdapter = new RecommendItemAdapter(context, cachedItems);
            recommendShown = true;
        }


        // The speech plugin row exists only when this device check passes; otherwise the field
        // stays null, which is why it is null-checked here and in onClick.
        if (IntentUtils.isNeonArmV7Device())
        {
            speechPluginEntry = new IconSettingItem(arg1, ResourceIds.speechPluginTitle);
        }
        downloadEntry = new IconSettingItem(arg1, ResourceIds.downloadTitle);
        shareEntry = new IconSettingItem(arg1, ResourceIds.shareTitle);
        updateEntry = new IconSettingItem(arg1, ResourceIds.updateTitle);
        aboutEntry = new IconSettingItem(arg1, ResourceIds.aboutTitle);
        suggestionEntry = new IconSettingItem(arg1, ResourceIds.suggestionTitle);
        rateEntry = new IconSettingItem(arg1, ResourceIds.rateTitle);

        if (speechPluginEntry != null)
        {
            speechPluginEntry.setOnClickListener(this);
            speechPluginEntry.setBackgroundRes(DrawableIds.itemBackground);
            speechPluginEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
            speechPluginEntry.setIconResource(DrawableIds.speechPluginIcon);
        }

        pluginEntry = new IconSettingItem(arg1, ResourceIds.pluginTitle);
        pluginEntry.setOnClickListener(this);
        pluginEntry.setBackgroundRes(DrawableIds.itemBackground);
        pluginEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        pluginEntry.setIconResource(DrawableIds.pluginIcon);
        downloadEntry.setOnClickListener(this);
        downloadEntry.setBackgroundRes(DrawableIds.itemBackground);
        downloadEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        downloadEntry.setIconResource(DrawableIds.downloadIcon);
        shareEntry.setOnClickListener(this);
        shareEntry.setBackgroundRes(DrawableIds.itemBackground);
        shareEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        shareEntry.setIconResource(DrawableIds.shareIcon);
        updateEntry.setOnClickListener(this);
        updateEntry.setBackgroundRes(DrawableIds.itemBackground);
        updateEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        updateEntry.setIconResource(DrawableIds.updateIcon);
        aboutEntry.setOnClickListener(this);
        aboutEntry.setBackgroundRes(DrawableIds.itemBackground);
        aboutEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        aboutEntry.setIconResource(DrawableIds.aboutIcon);
        suggestionEntry.setOnClickListener(this);
        suggestionEntry.setBackgroundRes(DrawableIds.itemBackground);
        suggestionEntry.getView().findViewById(ViewIds.itemDivider).setVisibility(View.VISIBLE);
        suggestionEntry.setIconResource(DrawableIds.suggestionIcon);
        rateEntry.setOnClickListener(this);
        // Unlike the other rows, this one does not get its divider made visible; it is the last
        // row added.
        rateEntry.setBackgroundRes(DrawableIds.itemBackground);
        rateEntry.setIconResource(DrawableIds.rateIcon);

        // The order of these addView calls is the order of the rows on screen.
        if (speechPluginEntry != null)
            container.addView(speechPluginEntry.getView());
        container.addView(pluginEntry.getView());
        container.addView(downloadEntry.getView());
        container.addView(shareEntry.getView());
        container.addView(updateEntry.getView());
        container.addView(aboutEntry.getView());
        container.addView(suggestionEntry.getView());
        container.addView(rateEntry.getView());
    }


    /**
     * Cancels any pending message 0, drops the handler, and recycles the adapter's bitmaps when an
     * adapter exists.
     */
    @Override
    public final void onLogin()
    {
        if (handler != null)
        {
            handler.removeMessages(0);
            handler = null;
        }

        if (recommendAdapter != null)
        {
            recommendAdapter.recycleBitmaps();
        }
    }

    @Override
    public final int getPageType()
    {
        return 3;
    }

    /**
     * This lifecycle callback and the following empty ones have no work; all setup happens in
     * initHeader.
     */
    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onStop()
    {
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void loadData()
    {
    }

    @Override
    public final void onLogout()
    {
    }

    /**
     * The page's view is this layout itself.
     */
    @Override
    public final View getView()
    {
        return this;
    }

    /**
     * Always creates a new loader, so callers' null check triggers this only once per view.
     */
    private void loadRecommends()
    {
        recommendLoader = new AppRecommendManager(context);
        ArrayList list = recommendLoader.queryCachedItems();
        if (list != null)
        {
            recommendItems = new ArrayList();
            RecommendItem item;
            CachedRecommendItem cacheItem;
            // The add sits in the loop's update clause, so each wrapper is appended after the body
            // creates it.
            for (Iterator itr = list.iterator(); itr.hasNext(); recommendItems.add(cacheItem))
            {
                item = (RecommendItem) itr.next();
                cacheItem = new CachedRecommendItem(item);
            }
        }
    }

    /**
     * Circular scan from fromPos that visits each index at most once and stops at four picks.
     * Example: with 5 items and fromPos 3, it visits 3, 4, 0, 1, 2, adding unflagged items that
     * have bitmaps and flagging them.
     */
    private static void fillShowList(ArrayList list, ArrayList src, int fromPos)
    {
        int count = src.size();
        for (int i = 0; list.size() < 4 && i < count; i++)
        {
            if (fromPos == src.size())
                fromPos = 0;
            CachedRecommendItem cacheItem1 = (CachedRecommendItem) src.get(fromPos);
            if (cacheItem1.getBitmap() != null && !cacheItem1.isShowed())
            {
                list.add(cacheItem1);
                cacheItem1.setShowed(true);
            }
            fromPos++;
        }
    }

    // 同fillShowList，但跳过已安装的应用；返回是否遇到缺少图片的推荐项
    private static boolean fillShowListExcluding(ArrayList list, ArrayList src, ArrayList excludedPackages, int fromPos)
    {
        int count = src.size();
        boolean missingBitmap = false;
        for (int i = 0; list.size() < 4 && i < count; i++)
        {
            // Wraps the start back to 0 so the scan covers the indices before fromPos after
            // reaching the end.
            if (fromPos == count)
                fromPos = 0;
            CachedRecommendItem cacheItem1 = (CachedRecommendItem) src.get(fromPos);
            String pkgName = cacheItem1.getPkgName();
            // An installed item that has a bitmap is skipped but does not count as missing.
            if (cacheItem1.getBitmap() != null && !cacheItem1.isShowed() && !excludedPackages.contains(pkgName))
            {
                list.add(cacheItem1);
                cacheItem1.setShowed(true);
            }
            else if (cacheItem1.getBitmap() == null)
            {
                missingBitmap = true;
            }
            fromPos++;
        }
        return missingBitmap;
    }

    @Override
    public void onClick(View view)
    {
        // pluginEntry is dereferenced first, so clicks before initHeader has built the rows would
        // fail here.
        if (view == pluginEntry.getView())
        {
            IFlyLogger.collect(3, "1088", 1L);
            launchActivity(this, PluginActivity.class);
        }
        else if (speechPluginEntry != null && view == speechPluginEntry.getView())
        {
            IFlyLogger.collect(3, "1096", 1L);
            launchActivity(this, PluginSpeechActivity.class);
        }
        else if (view == downloadEntry.getView())
        {
            launchActivity(this, DownloadActivity.class);
        }
        else if (view == shareEntry.getView())
        {
            IntentUtils.shareWithQrCode(context, context.getString(ResourceIds.shareText));
        }
        else if (view == rateEntry.getView())
        {
            IntentUtils.openMarket(context, context.getPackageName());
        }
        else if (view == updateEntry.getView())
        {
            launchActivity(this, UpdateSettingsActivity.class);
        }
        else if (view == aboutEntry.getView())
        {
            launchActivity(this, AboutSettingsActivity.class);
        }
        else if (view == suggestionEntry.getView())
        {

            try
            {
                String pkgName = context.getString(ResourceIds.feedbackPackageName);
                int ver = AppUtils.getAppMajorVersion(context, pkgName);
                // Feedback app major version 5 or higher opens SuggestionActivity; version 4, for
                // example, gets the chooser dialog instead.
                if (ver >= 5)
                {
                    launchActivity(this, SuggestionActivity.class);
                }
                else
                {
                    // Kept in the field so helpers can reach or clear it; a null result shows
                    // nothing.
                    dialog = IntentUtils.createFeedbackDialog(context, new MoreSettingItemClickListener(this, pkgName));
                    if (dialog != null)
                        dialog.show();
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                launchActivity(this, SuggestionActivity.class);
            }
        }
        else
        {
            // Reached by any view that is not a row, including the back button from the
            // constructor.
            IFlyLogger.collect(3, "1041", 1L);
            launchActivity(this, SettingsActivity.class);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Requires recommendAdapter, which initHeader creates only when it picked at least one
        // item.
        RecommendItem item = recommendAdapter.getItemAt(position);
        // Confirm, first-cancel and cancel listeners are each bound to this item and this view;
        // the key listener is added before showing.
        Dialog decisionDialog = (AlertDialog) DialogBuilder.createDecisionDialog(context, item.getTitle(), item.getSummary(), new DownloadAppConfirmListener(this, item),
                                context.getString(ResourceIds.positiveButton), new DownloadAppFirstCancelListener(this, item), context.getString(ResourceIds.negativeButton), new DownloadAppCancelListener(this, item));
        decisionDialog.setOnKeyListener(new MoreSettingKeyListener(this));
        decisionDialog.show();

        // Only positions 0 to 3 get a position log, matching the four-item limit of the pick.
        switch (position)
        {
            case 0:
                IFlyLogger.collect(3, "1055", 1L);
                break;

            case 1:
                IFlyLogger.collect(3, "1056", 1L);
                break;

            case 2:
                IFlyLogger.collect(3, "1057", 1L);
                break;

            case 3:
                IFlyLogger.collect(3, "1058", 1L);
                break;
        }

        // This check runs when the item is tapped, before the user answers the dialog.
        String url = item.getLinkUrl();
        //判断是否需要下载
        if (MoreSettingView.checkDownloadNeeded(url))
        {
            //收集日志
            TreeMap treeMap = new TreeMap();
            // 保存操作名称
            treeMap.put("key_oplog_action", "DownloadApp_Start");
            // The URL goes through LogUtils.patternFilter before it is written to the log.
            treeMap.put("key_oplog_append", "url:" + LogUtils.patternFilter(url) + DownloadSourceTags.DELIMITER
                    + "context:" + DownloadSourceTags.FROM_AD);
            IFlyLogger.collect(8, treeMap);
        }
    }

    /**
     * Uses contains, so membership follows the items' equals.
     */
    private static void clearUnlisted(ArrayList list, ArrayList showed)
    {
        CachedRecommendItem item;
        for (Iterator itr = list.iterator(); itr.hasNext(); )
        {
            item = (CachedRecommendItem) itr.next();
            if (!showed.contains(item))
            {
                item.setShowed(false);
            }
        }
    }

    /**
     * A null query result means download. Only statuses 0, 1, 2, and 3 with a matching file, skip
     * it; any other status, or 3 with an empty path, needs a download.
     */
    private static boolean checkDownloadNeeded(String url)
    {
        boolean needDownload = true;
        DownloadInfo downloadInfo = DownloadManager.getInstance().query(url);
        if (downloadInfo != null)
        {
            int status = downloadInfo.getStatus();
            if (status == 1 || status == 2 || status == 0)
            {
                needDownload = false; //状态为0、1、2时，不需要下载
            }
            else if (status == 3)
            {
                //状态为3时，判断文件是否存在且长度相等，相等就不需要下载
                String filePath = downloadInfo.getFilePath();
                if (!TextUtils.isEmpty(filePath))
                {
                    File f = new File(filePath);
                    // Example: with status 3, a total of 1000 bytes and a 900-byte file on disk,
                    // the lengths differ, so the download is needed.
                    if (f.exists() && f.length() == downloadInfo.getTotleBytes())
                    {
                        needDownload = false; //文件存在且长度一致,无需下载
                    }
                }

            }
        }
        //其他情况需要下载
        return needDownload;
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // Logs on every change to VISIBLE while recommendations are shown, so repeated showings
        // log repeatedly.
        if (recommendShown && visibility == View.VISIBLE)
        {
            IFlyLogger.collect(3, "1054", 1L);
        }
    }

}
