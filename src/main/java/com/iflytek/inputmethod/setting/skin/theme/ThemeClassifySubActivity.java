/*
 * Lists the skins of one category in a ThemeGridPanel and loads more pages from the bound
 * SettingSkinDataService as the user moves through the list. onCreate builds the panel and binds
 * the service. The public static helpers store the service, register this activity, read the
 * category from the intent, copy the service's skins into mThemeList and enable paging when the
 * service reports more pages. onSelectionChanged requests the next page, keyed by the last known
 * skin's net id. onListLoaded appends that page and onProgress ends it with a timeout toast, and
 * both clear mIsWorking. Clicking an item opens the detail screen with the category id and
 * position.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;

import java.util.ArrayList;

import unnamed.AppConfig2;
import unnamed.ImeEnvironment;
import unnamed.IdResolver;
import unnamed.ResourceIds;
import unnamed.SkinChangeListener2;
import unnamed.SkinFlags;
import unnamed.SkinProgressListener;
import unnamed.SkinSelectionListener;
import unnamed.ThemeClassifyServiceConnection;
import unnamed.ThemeGridPanel;

/**
 * 皮肤类别二级界面:在一级界面选择后,跳转到该界面显示该分类的主题列表
 * 
 */
public class ThemeClassifySubActivity extends MiuiActivity implements SkinSelectionListener, IdResolver, SkinChangeListener2, SkinProgressListener, AdapterView.OnItemClickListener {
    /** 是否绑定服务 */
    private boolean mIsBindSerice;
    /** 服务连接主体 */
    private ServiceConnection mServiceConnection = new ThemeClassifyServiceConnection(this);

    /** 列表界面 */
    private ThemeGridPanel mUIThemeListAdapter;
    /** 主题信息列表 **/
    private ArrayList mThemeList;

    /** 是否已销毁 */
    private boolean mIsDestroyed;
    /** 分类主题资源id */
    private long mThemeId;
    /** 分类主题名 */
    private String mThemeName;
    /** 皮肤服务 */
    private SettingSkinDataService mSkinPresenter;

    /** 是否在下载皮肤列表 */
    private boolean mIsWorking;
    /** 后续是否加载更多表项 */
    private boolean mHasMore;
    /** 分页请求id */
    private long mPageRequestId;

    /**
     * 设置皮肤服务
     * 
     * @param activity
     *            当前界面
     * @param impl
     *            当前绑定的皮肤服务
     * 
     * @return 设置的对象
     */
    public static SettingSkinDataService setSkinPresenter(ThemeClassifySubActivity activity, SettingSkinDataService impl) {
        activity.mSkinPresenter = impl;
        return impl;
    }

    public static void addListener(ThemeClassifySubActivity activity) {
        // Unlike onStart, this has no null check, so the presenter must be set first.
        activity.mSkinPresenter.addListener(1, activity);
        activity.mSkinPresenter.addCallback(2, activity);
    }

    public static boolean setServiceBound(ThemeClassifySubActivity activity, boolean bound) {
        activity.mIsBindSerice = bound;
        return bound;
    }

    /**
     * 读取分类信息并加载该分类已有的主题
     */
    public static void loadThemeList(ThemeClassifySubActivity activity) {
        Intent intent = activity.getIntent();
        // The category id defaults to 0 here, whereas the detail screen uses -1.
        activity.mThemeName = intent.getStringExtra("ClassiflyThemeName");
        activity.mThemeId = intent.getLongExtra("ClassiflyThemeId", 0);
        ArrayList localThemes = activity.mSkinPresenter.getSkinListForType(activity.mThemeId);
        if (localThemes != null && !localThemes.isEmpty()) {
            // Appends without clearing the list, so each call adds the service's current skins
            // again.
            activity.mThemeList.addAll(localThemes);
        }
    }

    public static void initFilter(ThemeClassifySubActivity activity) {
        activity.setTitle(activity.mThemeName);
        // More pages are requested only when the service reports more pages for this class; otherwise
        // mHasMore stays false and onSelectionChanged does nothing.
        if (activity.mSkinPresenter.hasMorePages(activity.mThemeId)) {
            activity.mHasMore = true;
            // 初始化分页请求后续表项的状态
            activity.mUIThemeListAdapter.setFilter(activity);
        }
    }

    @Override
    public final int resolveId(int whichSkin, String skinResId) {
        // Returns SKIN_FLAG_NONE while unbound, so callers treat every skin as having no status.
        return mSkinPresenter != null ? mSkinPresenter.findSkinIdByName(whichSkin, skinResId) : SkinFlags.SKIN_FLAG_NONE;
    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinChanged(int, int, LocalSkinData)
     */
    @Override
    public final void onSkinChanged(int whichSkin, int state, LocalSkinData info) {
        if (mSkinPresenter != null) {
            // Redraws from mThemeList whatever skin changed; the arguments are not used.
            mUIThemeListAdapter.updateList(mThemeList);
        }
    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinListLoaded(ArrayList)
     */
    @Override
    public final void onSkinListLoaded(ArrayList info) {
    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinReset()
     */
    @Override
    public final void onSkinReset() {
    }

    /**
     * @see unnamed.SkinChangeListener2#onThemeRefresh()
     */
    @Override
    public final void onThemeRefresh() {
    }

    /**
     * @see unnamed.SkinProgressListener#onProgress(int, long)
     */
    @Override
    public final void onProgress(int whichSkin, long totalLen) {
        // Ignored after onDestroy. Otherwise it shows the timeout toast, hides the loading
        // indicator and clears mIsWorking so a later selection can retry.
        if (mIsDestroyed) {
            return;
        }
        mUIThemeListAdapter.showToast(ResourceIds.errorTimeout);
        mUIThemeListAdapter.hideLoadingDelayed();
        mIsWorking = false;
    }

    /**
     * @see unnamed.SkinProgressListener#onListLoaded(ArrayList, long, boolean)
     */
    @Override
    public final void onListLoaded(ArrayList infos, long reqId, boolean hasMore) {
        if (mIsDestroyed) {
            return;
        }
        // A null or empty page still refreshes the panel and updates mHasMore from the service.
        if (infos != null && !infos.isEmpty()) {
            mThemeList.addAll(infos);
        }
        mUIThemeListAdapter.updateList(mThemeList);
        mUIThemeListAdapter.hideLoadingDelayed();

        mHasMore = hasMore;
        mIsWorking = false;
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIThemeListAdapter = new ThemeGridPanel(this);
        setContentView(mUIThemeListAdapter.getContentView());
        mUIThemeListAdapter.bindClassList(this, this);
        // mThemeList is created before bindService is called, because loadThemeList later adds to
        // it.
        mThemeList = new ArrayList();

        // 绑定主题服务
        if (!mIsBindSerice) {
            Intent service = new Intent(this, SettingSkinDataService.class);
            // Here the bound flag is the result of bindService, so a failed bind is never unbound
            // in onDestroy.
            mIsBindSerice = bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when the presenter already exists; before the first connection,
        // addListener does the registration instead.
        if (mSkinPresenter != null) {
            mSkinPresenter.addListener(1, this);
            mSkinPresenter.addCallback(2, this);
        }
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSkinPresenter != null) {
            // Same reset, type-1 selection and refresh as the detail screen on every pause.
            mSkinPresenter.reset();
            mSkinPresenter.selectSkinType(1);
            mSkinPresenter.refreshSkins();
        }
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen returns, picking up changes made while it was hidden.
        mUIThemeListAdapter.updateList(mThemeList);
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消显示进度条
        mUIThemeListAdapter.dismissLoading();
        /* 已销毁,不再加载 */
        mIsDestroyed = true;
        if (mSkinPresenter != null) {
            // Passes the id of the last page request; it stays 0 if no request was made.
            mSkinPresenter.removeSkinById(mPageRequestId);
            mSkinPresenter.removeListener(1, this);
            mSkinPresenter.removeCallback(2);
        }

        if (mIsBindSerice) {
            unbindService(mServiceConnection);
            mSkinPresenter = null;
            mIsBindSerice = false;
        }
    }

    /**
     * @see unnamed.SkinSelectionListener#onSelectionChanged()
     */
    @Override
    public final void onSelectionChanged() {
        // The guards run in order: no more pages, a request already running, then no network or no
        // presenter. Each returns without starting a request.
        if (!mHasMore) {
            return;// 主题后续没有更多
        }

        if (mIsWorking) {
            return;// 正在加载中,无需加载
        }

        // A null presenter also shows the no-network toast.
        if (!ImeEnvironment.clearProxySettings().isNetworkAvailable(this) || mSkinPresenter == null) {
            mUIThemeListAdapter.showToast(ResourceIds.errorNoNetwork);
            return;// 没有网络,无需加载
        }

        // 请求后续的皮肤列表
        if (mSkinPresenter.hasMorePages(mThemeId)) {
            mHasMore = true;
            mIsWorking = true;
            // The key is the net id of the last skin in the service's list for this category, or 0
            // when that list is null or empty. Example: a list ending in netId 57 gives
            // calcSizeDelta(57, mThemeId).
            long localVersion = 0;
            ArrayList currentThemeList = mSkinPresenter.getSkinListForType(mThemeId);
            if (currentThemeList != null) {
                int size = currentThemeList.size();
                if (size > 0) {
                    NetSkinData mSkinItem = (NetSkinData) currentThemeList.get(size - 1);
                    if (mSkinItem != null) {
                        localVersion = mSkinItem.getNetId();
                    }
                }
            }

            // The returned id is kept so onDestroy can pass it to removeSkinById.
            mPageRequestId = mSkinPresenter.calcSizeDelta(localVersion, mThemeId);
            mUIThemeListAdapter.showLoading();
        } else {
            // mHasMore becomes false, so later selections return at the first guard without
            // another toast.
            mUIThemeListAdapter.showToast(ResourceIds.errorLoadFailed);
            mHasMore = false;
        }
    }

    /**
     * 列表项做点击监听时调用
     * 
     * @param adapterView
     *            点击动作所发生的父视图
     * @param view
     *            实际被点击的视图
     * @param position
     *            该视图在列表中的位置
     * @param id
     *            该视图ID
     * 
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (mSkinPresenter != null) {
            // Does nothing while unbound. The detail screen receives no parcelable skin, so it
            // looks the skin up from the category id and this position.
            Intent intent = new Intent(getBaseContext(), ThemeClassifyDetailActivity.class);
            /*
             * 清除目标之上的Activity并复用已有实例
             */
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ClassiflyThemeId", mThemeId);
            intent.putExtra("SelectedThemeIndex", position);
            startActivity(intent);
        }
    }
}
