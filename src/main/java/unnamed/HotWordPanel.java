/*
 * Shows a page of recommended hot words. The constructor registers a download-finished receiver,
 * inflates the layout and, through initHeader, shows a loading state and requests the list from
 * the operation manager. The asynchronous onResult groups the returned items by type name into an
 * insertion-ordered map, and showHotWords flattens that map into a header entry per type followed
 * by its items for the adapter. Row taps either start a download through one shared
 * DownloadProcessor or open the link in a web activity. onLogin acts as teardown: it sets the
 * destroyed flag so late results are dropped, cancels the request and unregisters the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.HotWordDetailsInfo;
import com.iflytek.business.operation.entity.HotWordDetailsInfoItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.setting.hotword.HotWordInfo;
import com.iflytek.inputmethod.setting.hotword.HotWordInfo.HotWordType;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.viafly.mmp.MmpActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐热词页面
 *
 */
public final class HotWordPanel implements HotWordClickCallback, LexiconPage,
        View.OnClickListener, AdapterView.OnItemClickListener, OnOperationResultListener,
        ContentPanel {
    private Context context;
    private BlcController blcController;
    private OperationManager operationManager;
    /**
     * Id of the latest hot-word request; onLogin passes it to cancel.
     */
    private long requestId;
    /**
     * Set in onLogin and cleared by each new request; while true, onResult returns at once.
     */
    private boolean destroyed;

    /**
     * Holds the progress bar, message and refresh icon. It shows both the loading and the error
     * state, and acts as the retry button while clickable. showHotWords and showError only act
     * while it is visible.
     */
    private LinearLayout retryLayout;
    private TextView messageView;
    private ImageView refreshIcon;
    private ProgressBar progressBar;
    private HotWordAdapter adapter;
    private ListView listView;

    private HotWordInfo selectedInfo;
    private LinearLayout rootView;

    private SpeechDialogShower updateListener;

    /**
     * Passed to and reassigned from every showToastTip call, so all tips go through one toast
     * reference.
     */
    private Toast toast;
    /**
     * Created on the first download and reused by later ones.
     */
    private DownloadProcessor downloadProcessor;
    /**
     * Registered in the constructor and unregistered only in onLogin.
     */
    private BroadcastReceiver downloadReceiver;

    public HotWordPanel(Context context) {
        updateListener = new DialogLauncher();
        downloadReceiver = new DownloadFinishedReceiver(this);
        this.context = context;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.iflytek.download.finished");
        this.context.registerReceiver(downloadReceiver, intentfilter);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(
                LayoutRes.Y, null);
        listView = (ListView) rootView.findViewById(IdRes.cO);
        messageView = (TextView) rootView.findViewById(IdRes.cZ);
        retryLayout = (LinearLayout) rootView.findViewById(IdRes.cX);
        retryLayout.setOnClickListener(this);
        progressBar = (ProgressBar) rootView.findViewById(IdRes.cY);
        refreshIcon = (ImageView) rootView.findViewById(IdRes.cP);
        // Starts the first load, so the views above must already be looked up.
        initHeader(context);
    }

    private void startDownload(int callbackId, HotWordInfo info, boolean silent,
            DownloadOrigin origin) {
        String url = info.getLinkUrl();
        String tip = null;
        // 900 and 801801 each show their own tip; any other status goes on to the download.
        switch (DownloadManager.getInstance().checkSdAndNet(context)) {
            default:
                // A null link URL makes the whole call do nothing.
                if (url != null) {
                    // Only one processor exists; while its dialog is showing, a new request is
                    // dropped instead of starting a second download.
                    if (downloadProcessor == null) {
                        downloadProcessor = new DownloadProcessor(context,
                                new DialogLauncher());
                    } else if (downloadProcessor.dialog != null && downloadProcessor.dialog.isShowing()) {
                        return;
                    }
                    DownloadInfo downloadinfo = DownloadManager.getInstance()
                            .query(url);
                    // If the manager already has this URL with status 2, a tip is shown and
                    // nothing is restarted.
                    if (downloadinfo != null
                            && downloadinfo.getStatus() == 2) {
                        tip = context.getString(StringRes.jl);
                        toast = DisplayUtils.showToastTip(context, toast, tip);
                        return;
                    }
                    String name = info.getName();
                    String desc = info.getDesc();
                    // These fields live on the shared processor, so each call overwrites the
                    // listener, callback id and origin left by the previous one.
                    downloadProcessor.progressListener = this;
                    downloadProcessor.callbackId = callbackId;
                    downloadProcessor.origin = origin;
                    // A null name is replaced by a default string resource.
                    downloadProcessor.start(8, (null == name) ? context.getString(StringRes.nY) : name,
                            desc, url, silent);
                    // Silent downloads, started from row taps on app links, skip the started tip.
                    if (!silent) {
                        tip = context.getString(StringRes.ji);
                        toast = DisplayUtils.showToastTip(context, toast, tip);
                    }
                }
                break;
            case 900:
                tip = context.getString(StringRes.gz);
                toast = DisplayUtils.showToastTip(context, toast, tip);
                break;
            case 801801:
                tip = context.getString(StringRes.cS);
                toast = DisplayUtils.showToastTip(context, toast, tip);
                break;
        }
    }

    /**
     * Runs only while the retry layout is visible, which is after showLoading. It then hides that
     * layout, so a second call does nothing until the next showLoading.
     */
    private void showHotWords(Map map) {
        if (retryLayout.getVisibility() == View.VISIBLE) {
            retryLayout.setVisibility(View.GONE);
            retryLayout.setClickable(false);
            listView.setVisibility(View.VISIBLE);
            // The map comes from onResult as a LinkedHashMap, so types keep the order in which
            // they first appeared.
            Set<String> typeSet = map.keySet();
            // A new adapter is built for each successful load and replaces the previous one.
            adapter = new HotWordAdapter(context, this);
            List list = new ArrayList<>();
            HotWordInfo info; // 热词信息类

            // Each type adds one Class-typed header entry and then its items. For example,
            // {A:[a1,a2], B:[b1]} becomes [A, a1, a2, B, b1], so list positions count the header
            // rows.
            for (String typeName : typeSet) {
                info = new HotWordInfo();
                info.setName(typeName);
                info.setType(HotWordType.Class);
                list.add(info);
                list.addAll((Collection) map.get(typeName));
            }
            adapter.setHotWords(list);
            listView.setAdapter(adapter);
            // onItemClick acts only on Normal entries, so taps on header rows do nothing.
            listView.setOnItemClickListener(this);
        }
    }

    private void requestHotWords() {
        // Clearing the flag lets results through onResult again after onLogin has set it.
        destroyed = false;
        AppConfig2 appconfig = AppConfig2.getInstance();
        // Without a network, shows the no-network tip and switches the loading layout to its retry
        // state instead of sending a request.
        if (!appconfig.isNetworkAvailable(context)) {
            String tip = context.getString(StringRes.gz);
            toast = DisplayUtils.showToastTip(context, toast, tip);
            showError();
        } else {
            // The controller and operation manager are created once and reused by later retries.
            if (blcController == null) {
                blcController = BlcController.newInstance(context, appconfig,
                        appconfig.getAppConfig());
            }
            if (operationManager == null) {
                operationManager = blcController.obtain(this, true);
            }
            // Only the latest id is kept, so onLogin can cancel just this request.
            requestId = operationManager.getDownRes(0xE, null);
        }
    }

    /**
     * Hides the list and turns the retry layout into a non-clickable loading indicator. showError
     * and showHotWords rely on the layout being visible after this.
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        messageView.setText(StringRes.ru);
        retryLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
    }

    /**
     * Turns the loading state into a clickable retry state. It does nothing while the layout is
     * hidden, so an error after the list is shown leaves the list in place.
     */
    private void showError() {
        if (retryLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            messageView.setText(StringRes.oS);
            retryLayout.setClickable(true);
            refreshIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDownloadRequested(int statusCode) {
        DownloadProcessor downloadprocessor = downloadProcessor;
        if (downloadprocessor.notifier != null) {
            downloadprocessor.notifier.cancelWatch();
        }
    }

    @Override
    public final void onHotWordClick(int position, HotWordInfo info) {
        selectedInfo = info;
        startDownload(position, info, false,
                DownloadOrigin.RECOMMEND_HOT_WORD);

    }

    @Override
    public final void initHeader(Context unused) {
        // Called from the constructor, so the first load starts as soon as the panel is built.
        showLoading();
        requestHotWords();
        // The background update runs only with an SD card and a network. The stored time must also
        // be at least OperationHandler.dayMillis old, or lie in the future, which gives a negative
        // difference.
        if (SDCardHelper.checkSDCardStatus()) {
            boolean isnetworkavailable = AppConfig2.getInstance()
                    .isNetworkAvailable(context);
            // The stored value is unboxed as a Long, so the setting must hold a non-null Long.
            long lasttime = (System.currentTimeMillis())
                    - ((Long) (PreferenceHelper.settingsStore
                            .get("hot_words_update_time"))).longValue();
            if (isnetworkavailable
                    && (lasttime >= OperationHandler.dayMillis || lasttime < 0L)) {
                HotWordUpdater hotwordupdater = new HotWordUpdater(context,
                        updateListener);
                DownloadWatcher downloadwatcher = new DownloadWatcher(context);
                hotwordupdater.downloadProcessor.notifier = downloadwatcher;
                // The updater runs quietly with a DownloadWatcher as its notifier and its own
                // update listener, separate from the panel's processor.
                hotwordupdater.quietMode = true;
                hotwordupdater.checkForUpdate(false);
            }
        }
    }

    @Override
    public final int getPageType() {
        return 10;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void loadData() {

    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onLogin() {
        destroyed = true;
        if (operationManager != null) {
            operationManager
                    .cancel(requestId);
        }
        if (adapter != null) {
            adapter.recycleImages();
            adapter.clearImageCache();
        }
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this must run once per constructed panel.
        context.unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void onLogout() {

    }

    @Override
    public final void onClick(View view) {
        showLoading();
        requestHotWords();
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        Adapter adapter = adapterview.getAdapter();
        selectedInfo = (HotWordInfo) adapter.getItem(i);
        // Header rows and null items are skipped; only Normal entries act.
        if (selectedInfo != null
                && selectedInfo.getType() == HotWordType.Normal) {
            // App links start a silent download, using the list position as the callback id. Other
            // links open in MmpActivity with the URL and the system-download option.
            if (selectedInfo.isAppUrl()) {
                startDownload(i, selectedInfo, true,
                        DownloadOrigin.RECOMMEND_HOT_WORD);
            } else {
                String url = selectedInfo.getLinkUrl();
                Intent intent = new Intent(context, MmpActivity.class);
                Settings.setListenBackKeyEvent(false);
                intent.putExtra("url", url);
                intent.putExtra("use_system_download_function", true);
                intent.setFlags(0x34000000);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public final void onResult(int ret, OperationInfo info,
            long requestId, int oper) {
        boolean retvalue = false;
        // Results that arrive after onLogin are dropped.
        if (destroyed)
            return;
        // Only operation 0x2A is handled; every other operation code is ignored.
        switch (oper) {
            default:
                break;
            case 0x2A:
                // A LinkedHashMap keeps the type groups in first-seen order for showHotWords.
                Map map = new LinkedHashMap();
                HotWordDetailsInfo detailinfo = (HotWordDetailsInfo) info;
                if (detailinfo != null) {
                    ArrayList itemlist = detailinfo.getHotWordDetailsInfoItems();
                    // Success needs ret 0 and a non-empty item list. A null info, a nonzero ret or
                    // a null or empty list all end in the error state with a toast.
                    if (ret == 0 && itemlist != null && !itemlist.isEmpty()) {
                        for (Iterator iterator = itemlist.iterator(); iterator
                                .hasNext();) {
                            HotWordDetailsInfoItem item = (HotWordDetailsInfoItem) iterator
                                    .next();
                            String typeName = item.getTypeName();
                            HotWordInfo hotwordinfo = new HotWordInfo(item,
                                    HotWordType.Normal);
                            // Items are grouped by type name. For example, items typed A, B, A
                            // give {A:[item1, item3], B:[item2]}.
                            if (map.containsKey(typeName)) {
                                ((List) map.get(typeName)).add(hotwordinfo);
                            } else {
                                List list = new ArrayList();
                                list.add(hotwordinfo);
                                map.put(typeName, list);
                            }
                        }

                        retvalue = true;
                    }
                }
                if (!retvalue) {
                    showError();
                    String msg = context.getString(StringRes.qs);
                    toast = DisplayUtils.showToastTip(context, toast, msg);
                } else {
                    showHotWords(map);
                }
                break;
        }

    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
