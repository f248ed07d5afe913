/*
 * Shows the list of downloadable expressions fetched over the network and lets the user switch to
 * an edit view of the locally installed ones. onCreate and onNewIntent show a loading overlay and
 * ask an ExpressionLoader to load. onResult turns each network item into a BaseExpressionSummary,
 * stores the lists on the loader, and copies them into summaries and installedList for the
 * adapter. The page state reported back through onPageStateChanged picks between showResults and
 * showEmpty, and installedList decides whether the edit button is usable. Paging goes through
 * loadMore, which hasMore gates, and detail screens come back through onActivityResult to refresh
 * the lists.
 */
package com.iflytek.inputmethod.setting.expression;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetExpressionInfo;
import com.iflytek.business.operation.entity.NetExpressionInfoItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.TipPopupHelper;
import unnamed.ExpressionDownloadReceiver;
import unnamed.ExpressionLoader;
import unnamed.ExpressionAdapter;
import unnamed.ExpressionStateListener;
import unnamed.ContextCallback;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ContentPanel;
import unnamed.ImeEnvironment;
import unnamed.SpeechDialogShower;

public class ExpressionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, OnOperationResultListener, View.OnTouchListener, ContentPanel, ContextCallback, ExpressionStateListener, SpeechDialogShower
{
    /**
     * Last state passed to onPageStateChanged; it is -1 until the first report and is read by the
     * switch at the end of onResult.
     */
    private int pageState = -1;
    private boolean networkOk = true;
    /**
     * Whether another page can be fetched; only onEditModeChanged writes it, and only loadMore
     * reads it.
     */
    private boolean hasMore = false;
    /**
     * True while the list shows installedList instead of summaries; onItemClick also picks its
     * list by this flag.
     */
    private boolean editMode = false;
    private Button actionButton;
    private ListView listView;
    private LinearLayout loadingLayout;
    private LinearLayout bottomLayout;
    private ExpressionAdapter adapter;
    /**
     * Network expressions shown in normal mode; after a load this is the loader's favoriteList.
     */
    private ArrayList summaries;
    /**
     * Locally installed expressions taken from the loader's summaryList; shown in edit mode and
     * the only input to whether actionButton is usable after a load.
     */
    private ArrayList installedList;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private TipPopupHelper tipHelper = null;
    private int minVersion;
    private String environment;
    private String assetsId;
    private BlcController blcController;
    private OperationManager operationManager;
    private Toast toast;
    private TextView statusText; // 状态说明
    private ProgressBar progressBar; // 进度显示
    private ImageView emptyImage; // 无网络或者无数据处理
    private ExpressionLoader loader;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * the activity exists.
     */
    private BroadcastReceiver downloadReceiver = new ExpressionDownloadReceiver(this);

    /**
     * These static accessors give code outside the class that holds this activity read and write
     * access to its private fields.
     */
    public static Toast setToast(ExpressionActivity activity, Toast toast)
    {
        activity.toast = toast;
        return toast;
    }

    public static ArrayList getSummaries(ExpressionActivity activity)
    {
        return activity.summaries;
    }

    public static Toast getToast(ExpressionActivity activity)
    {
        return activity.toast;
    }

    public static ArrayList getInstalledList(ExpressionActivity activity)
    {
        return activity.installedList;
    }

    public static String getAssetsId(ExpressionActivity activity)
    {
        return activity.assetsId;
    }

    public static boolean isEditMode(ExpressionActivity activity)
    {
        return activity.editMode;
    }

    public static ExpressionAdapter getAdapter(ExpressionActivity activity)
    {
        return activity.adapter;
    }

    public static Button getActionButton(ExpressionActivity activity)
    {
        return activity.actionButton;
    }

    /**
     * Only sets hasMore, the flag loadMore checks; onResult sends the loader's listener true while
     * fewer items than the server's total have been gathered.
     */
    @Override
    public final void onEditModeChanged(boolean isEditMode)
    {
        hasMore = isEditMode;
    }

    /**
     * Stores the state for the switch at the end of onResult; the states sent there are 0, 1, 2 or
     * 4, chosen by list emptiness, loader.loadState and loader.totalPages.
     */
    @Override
    public final void onPageStateChanged(int state)
    {
        pageState = state;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        editMode = false;
        if (adapter != null) {
            adapter.setExpressions(summaries);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            adapter.cancelDownload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only minVersion and environment are re-read; assetsId keeps the value from the intent
        // that created the activity.
        minVersion = intent.getIntExtra("Expression_Min_Version", 0);
        environment = intent.getStringExtra("Expression_Environment");
        ImeEnvironment env = ImeEnvironment.getInstance();
        // The controller and manager are created once and reused when the activity is brought back
        // through a new intent.
        if (blcController == null) {
            blcController = BlcController.newInstance(this, env, env.getAppConfig());
        }
        if (operationManager == null) {
            operationManager = blcController.obtain(this, true);
        }
        showLoading();
        loader.loadExpressions(minVersion, environment, operationManager, assetsId);
    }

    @Override
    public final void onDownloadRequested(int state)
    {}

    @Override
    public final void showDialog(Context context, Dialog dialog)
    {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one onItemClick uses, so this runs when a detail screen
        // returns; the lists are re-read from the loader and the edit button follows the local
        // list.
        switch (requestCode) {
            case 1000:
                summaries = loader.favoriteList;
                installedList = loader.summaryList;
                adapter.setExpressions(summaries);
                adapter.notifyDataSetChanged();

                // 更新按钮状态
                if (installedList == null || installedList.isEmpty()) {
                    actionButton.setVisibility(View.INVISIBLE);
                    actionButton.setEnabled(false);
                    actionButton.setClickable(false);
                }
                else {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setEnabled(true);
                    actionButton.setClickable(true);
                }
            default:
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Tapping the overlay retries the load; it is clickable only after showEmpty, so taps
        // while loading do nothing.
        if (id == ViewIds.loadingLayout) {
            showLoading();
            loader.loadExpressions(minVersion, environment, operationManager, assetsId);
        }
        else if (id == ViewIds.editButton) {
            // Done: return to the network list. refreshButtons re-reads both lists from the loader
            // before the adapter leaves edit mode, and setting the adapter again makes the
            // ListView rebuild its rows.
            if (editMode) {
                editMode = false;
                actionButton.setText(ResourceIds.editButtonText);
                refreshButtons();
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
                listView.setAdapter(adapter);
                listView.invalidate();
                return;
            }
            // Edit: the adapter shows installedList, keeps summaries as its pending list, and the
            // load-more footer and its spinner are hidden.
            editMode = true;
            actionButton.setText(ResourceIds.doneButtonText);
            adapter.setEditMode(editMode);
            adapter.setExpressions(installedList);
            adapter.setPendingExpressions(summaries);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            footerView.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
            listView.invalidate();

            // Without this, a load still in progress would keep the edit list hidden behind the
            // overlay.
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.setClickable(false);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        loader = new ExpressionLoader(this, this);

        // 全局数据
        Intent intent = getIntent();
        minVersion = intent.getIntExtra("Expression_Min_Version", 0);
        environment = intent.getStringExtra("Expression_Environment");
        assetsId = intent.getStringExtra("Expression_AssetsId");

        // 操作对象
        ImeEnvironment env = ImeEnvironment.getInstance();
        if (blcController == null) {
            blcController = BlcController.newInstance(this, env, env.getAppConfig());
        }
        if (operationManager == null) {
            operationManager = blcController.obtain(this, true);
        }
        // Seven download and install actions are routed to downloadReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        filter.addAction("com.iflytek.download.stopped");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.allremoved");
        filter.addAction("com.iflytek.download.allstopped");
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        registerReceiver(downloadReceiver, filter);
        setContentView(LayoutIds.expressionStore);
        // Both lists start empty, and the adapter gets the same empty list as shown and pending
        // items until onResult replaces them.
        summaries = new ArrayList();
        installedList = new ArrayList();
        adapter = new ExpressionAdapter(this);
        adapter.setExpressions(summaries);
        adapter.setPendingExpressions(summaries);
        adapter.setListener(this);
        listView = (ListView) findViewById(ViewIds.expressionList);
        // 滚动加载表情列表脚
        footerView = LayoutInflater.from(this).inflate(LayoutIds.listFooter, null);
        footerProgress = (ProgressBar) footerView.findViewById(ViewIds.footerProgress);
        footerText = (TextView) footerView.findViewById(ViewIds.footerText);
        footerView.setClickable(true);
        footerView.setOnClickListener(this);
        footerView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(ResourceIds.loadMoreText);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 编辑/完成
        bottomLayout = (LinearLayout) findViewById(ViewIds.bottomLayout);
        bottomLayout.setOnTouchListener(this);
        actionButton = (Button) findViewById(ViewIds.editButton);
        actionButton.setOnClickListener(this);
        // The edit button starts hidden and disabled; onResult ends by making it visible only when
        // installedList is non-empty.
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setEnabled(false);
        actionButton.setClickable(false);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);
        loadingLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(ViewIds.loadingProgress);
        statusText = (TextView) findViewById(ViewIds.loadingText);
        emptyImage = (ImageView) findViewById(ViewIds.loadingImage);
        showLoading();
        loader.loadExpressions(minVersion, environment, operationManager, assetsId);
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // keepShowing is set first, then any popup still showing is dismissed so no popup window
        // stays attached after the activity is gone.
        if (tipHelper != null) {
            tipHelper.keepShowing = true;
            TipPopupHelper tip = tipHelper;
            if (tip.popupWindow != null && tip.popupWindow.isShowing())
                tip.popupWindow.dismiss();
        }
        unregisterReceiver(downloadReceiver);
        if (adapter != null) {
            adapter.recycle();
        }
    }

    @Override
    public final void launchActivity(Context context, Class clazz)
    {}
    
    /*
     * （非 Javadoc）
     * @see android.widget.AdapterView$OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position is an index into the list the adapter shows, installedList in edit mode and
        // summaries otherwise; a click on the footer row would pass a position past the end.
        BaseExpressionSummary summary = (BaseExpressionSummary) (editMode ? installedList : summaries).get(position);
        Intent intent = new Intent(this, ExpressionDetailActivity.class);
        // The detail screen is started for result code 1000, which onActivityResult handles; the
        // list position goes along as Expression_ItemId and the summary as a serializable extra.
        intent.setFlags(0x24000000);
        intent.putExtra("Expression_ItemId", position);
        intent.putExtra("Expression_Summary", summary);
        startActivityForResult(intent, 1000);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // Back in edit mode runs the same steps as the Done button and skips super.onKeyDown, so
        // this press leaves edit mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            actionButton.setText(ResourceIds.editButtonText);
            
            // 更新按钮状态
            refreshButtons();
  
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            listView.invalidate();
            
            result = false;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /*
     * （非 Javadoc）
     * @see com.iflytek.business.operation.listener.OnOperationResultListener#onResult(int, com.iflytek.business
     * .operation.interfaces.OperationInfo, long, int)
     */
    @Override
    public void onResult(int error, OperationInfo info, long connTime, int operationCode)
    {
        switch (operationCode) {
            // Operation code 44 carries a page of network expressions; any other code skips
            // parsing but still republishes the loader's lists below.
            case 44:
                NetExpressionInfo expInfo = (NetExpressionInfo) info;
                if (expInfo != null) {
                    int totalCount = expInfo.getCount();
                    loader.pendingList = expInfo.getNetExpressionInfoItems();
                    // A failed request or an empty page sets totalPages to 0, which selects page
                    // state 0 when earlier items exist.
                    if (error != 0 || loader.pendingList == null || loader.pendingList.isEmpty()) {
                        loader.totalPages = 0;
                    }
                    else {
                        Iterator iterator = loader.pendingList.iterator();
                        do {
                            if (!iterator.hasNext())
                                break;
                            // Each network item becomes a summary tagged with source 2001, copying
                            // its descriptive fields one to one.
                            NetExpressionInfoItem infoItem = (NetExpressionInfoItem) iterator.next();
                            BaseExpressionSummary summary = new BaseExpressionSummary();
                            summary.setId(infoItem.getResId());
                            summary.setName(infoItem.getName());
                            summary.setDescription(infoItem.getDesc());
                            summary.setPreview(infoItem.getPreUrl());
                            summary.setVersion(infoItem.getVersion());
                            summary.setImgUrls(infoItem.getImgUrls());
                            summary.setUrl(infoItem.getLinkUrl());
                            summary.setShareText(infoItem.getShareText());
                            summary.setShareUrl(infoItem.getShareUrl());
                            summary.setSize(infoItem.getSize());
                            summary.setCount(infoItem.getDownCount());
                            summary.setAuthor(infoItem.getAuthor());
                            summary.setAuthorUrl(infoItem.getAuthorUrl());
                            summary.setScore(infoItem.getScore());
                            summary.setShareImageUrl(infoItem.getShareImageUrl());
                            summary.setSource(2001);

                            // 设置表情状态
                            if (loader.getLocalVersion(infoItem.getResId()) != -1.0F
                                    && infoItem.getVersion() > loader.getLocalVersion(infoItem.getResId())) {
                                summary.setState(0);
                            }
                            else if (loader.getLocalVersion(infoItem.getResId()) == -1.0F) {
                                summary.setState(2);
                            }
                            else {
                                summary.setState(1);
                            }

                            // 记录所有读取到的网络表情summary
                            loader.backupList.add(summary);
                        } while (true);
                        // backupList holds the items gathered so far, so comparing it with the
                        // server's total decides paging: with a total of 50 and 20 gathered,
                        // hasMore becomes true and pageIndex becomes the id of this page's last
                        // item, which loadMore sends next.
                        if (loader.backupList.size() < totalCount) {
                            loader.listener.onEditModeChanged(true);
                            loader.pageIndex = ((NetExpressionInfoItem) loader.pendingList.get(loader.pendingList.size() - 1)).getId();
                        }
                        else {
                            loader.listener.onEditModeChanged(false);
                        }
                        loader.totalPages = 1;
                    }
                }
                else {
                    loader.totalPages = 0;
                }
                break;
            default:
                break;
        }

        // favoriteList becomes the same list object as backupList, not a copy, so items later
        // appended to backupList also appear in it.
        loader.favoriteList = loader.backupList;
        // Page state sent to the listener: with items, loadState 2 gives 2, totalPages 0 gives 0,
        // otherwise 1; with no items, loadState 2 gives 4, otherwise 0.
        if (loader.favoriteList != null && !loader.favoriteList.isEmpty()) {
            if (loader.loadState == 2)
                loader.listener.onPageStateChanged(2);
            else if (loader.totalPages == 0)
                loader.listener.onPageStateChanged(0);
            else loader.listener.onPageStateChanged(1);
        }
        else {
            if (loader.loadState == 2)
                loader.listener.onPageStateChanged(4);
            else loader.listener.onPageStateChanged(0);
        }
        installedList = loader.summaryList;
        summaries = loader.favoriteList;
        adapter.setExpressions(summaries);
        adapter.setPendingExpressions(summaries);
        adapter.notifyDataSetChanged();
        // pageState is whatever onPageStateChanged last stored; state 0 also shows a toast that
        // depends on the current network, and 1 or any unknown state just shows the list.
        switch (pageState) {
            case 0:
                if (summaries != null && !summaries.isEmpty()) {
                    showResults();
                }
                else {
                    showEmpty();
                }
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setEnabled(true);
                actionButton.setClickable(true);

                // The tip follows the network as it is now, so a refresh once it is back says so.
                networkOk = ImeEnvironment.getInstance().isNetworkAvailable(this);
                if (networkOk) {
                    toast = DisplayUtils.showToastTip(this, toast, ResourceIds.refreshedTip);
                }
                else {
                    toast = DisplayUtils.showToastTip(this, toast, ResourceIds.networkUnavailableTip);
                }
                break;

            case 2:
                // State 2 shows the list but hides the edit button; the block after the switch
                // still sets its final visibility from installedList.
                showResults();
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setEnabled(false);
                actionButton.setClickable(false);
                break;

            case 4:
                // State 4 with items shows them with the button hidden; with none it shows the
                // failed-load overlay.
                if (summaries != null && !summaries.isEmpty()) {
                    showResults();
                    actionButton.setVisibility(View.INVISIBLE);
                    actionButton.setEnabled(false);
                    actionButton.setClickable(false);
                    break;
                }
                showEmpty();
                break;

            default:
                showResults();
                break;
        }

        // Runs after every state, so the edit button's final visibility follows installedList
        // whatever the switch did.
        if (installedList == null || installedList.isEmpty()) {
            // 本地无表情时，编辑按钮不可用
            actionButton.setVisibility(View.INVISIBLE);
            actionButton.setEnabled(false);
            actionButton.setClickable(false);
        }
        else {
            // 当列表中本地表情非空的时候，按钮活化
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
            actionButton.setClickable(true);
        }
    }

    // 显示“加载中”状态
    private void showLoading()
    {
        // The overlay is made unclickable while loading, so repeated taps cannot start overlapping
        // loads.
        listView.setVisibility(View.GONE);
        statusText.setText(ResourceIds.loadingTip);
        loadingLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    // 显示“加载成功”状态
    private void showResults()
    {
        // The overlay is hidden only when it is showing; the button is enabled either way.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setClickable(false);
            listView.setVisibility(View.VISIBLE);
        }

        actionButton.setEnabled(true);
        actionButton.setClickable(true);

        if (tipHelper != null) // tip可见就倒计时
            tipHelper.dismissHandler.sendEmptyMessageDelayed(0, 1500L);
    }

    // 显示“加载失败”状态
    private void showEmpty()
    {
        // The overlay becomes clickable so a tap retries through onClick, and the spinner gives
        // way to the empty image and the failed-load text.
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            statusText.setText(ResourceIds.loadFailedTip);
            loadingLayout.setClickable(true);
            emptyImage.setVisibility(View.VISIBLE);
        }
        actionButton.setEnabled(false);
        actionButton.setClickable(false);

        if (tipHelper != null) // tip可见就倒计时
            tipHelper.dismissHandler.sendEmptyMessageDelayed(0, 1500L);
    }

    /**
     * 从加载器读取本地列表和表情summary列表，刷新适配器数据和编辑按钮状态
     */
    private void refreshButtons()
    {
        // Both fields take the loader's current lists; an empty network list switches to the
        // failed-load overlay.
        installedList = loader.summaryList;
        summaries = loader.favoriteList;
        adapter.setExpressions(summaries);
        adapter.setPendingExpressions(summaries);

        if (summaries == null || summaries.isEmpty()) {
            showEmpty();
        }

        // 编辑按钮状态由本地列表确定： 当本地列表非空则响应可操作，为空则设置为不可操作
        if (installedList == null || installedList.isEmpty()) {
            // 本地无表情时，编辑按钮不可用
            actionButton.setVisibility(View.INVISIBLE);
            actionButton.setEnabled(false);
            actionButton.setClickable(false);
        }
        else {
            // 当列表中本地表情非空的时候，按钮活化
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setEnabled(true);
            actionButton.setClickable(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        // Returning false lets the bottom bar's own touch handling run as usual.
        return false;
    }
    
    @Override
    public final void loadMore()
    {
        // Does nothing unless onEditModeChanged last received true, meaning the server reported
        // more items than were gathered.
        if (hasMore) {
            if (tipHelper == null)
                tipHelper = new TipPopupHelper(this, listView);
            tipHelper.showTip(ResourceIds.loadingMoreTip);
            // Offline, the tip is scheduled to close after 1500 ms and a toast explains it, with
            // no request sent.
            if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
                // tip可见就倒计时
                tipHelper.dismissHandler.sendEmptyMessageDelayed(0, 1500L);
                // toast tip
                toast = DisplayUtils.showToastTip(this, toast, ResourceIds.networkUnavailableTip);
                return;
            }
            // Asks for the next page after pageIndex, the id of the last item of the previous page
            // as set in onResult, passed as a string.
            loader.operationManager.getExpression(16, String.valueOf(loader.pageIndex), null, loader.typeId, loader.expressionType);
        }
    }
    
}
