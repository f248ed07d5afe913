/*
 * Shows one network skin in detail: a preview gallery with page dots, name, description, a
 * download count, an author link and the size, plus one action button. The button's label and
 * click behaviour both come from status flags returned by the bound skin service. onCreate binds
 * SettingSkinDataService through ThemeServiceConnection, and the public static helpers give code
 * outside the class access to private fields and methods. The skin comes either as a parcelable
 * intent extra or as a category id plus list index looked up in the service. initState then builds
 * the UI at once or shows a progress dialog until onSkinChanged or onSkinReset calls init.
 * mIsStopped and mIsDestroyed record lifecycle state for outside checks.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig2;
import unnamed.BitmapLoader;
import unnamed.DialogLauncher;
import unnamed.DrawableIds;
import unnamed.HttpContextProvider;
import unnamed.LayoutIds;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ResultCallback;
import unnamed.SkinCheckCallback;
import unnamed.SkinChangeListener2;
import unnamed.SkinFlags;
import unnamed.SkinManager;
import unnamed.SkinPreviewAdapter;
import unnamed.ThemeNameThread;
import unnamed.ThemeResultCallback;
import unnamed.ThemeServiceConnection;
import unnamed.ViewIds;

/**
 * 下载皮肤的详细信息展示界面
 * 
 */
public class ThemeClassifyDetailActivity extends MiuiActivity implements SkinCheckCallback, SkinChangeListener2, DialogInterface.OnCancelListener,
        View.OnClickListener {

    /* 皮肤分享图片缓存父路径 */
    public final static String shareImageDir = AppConfig2.imeDir + "imagecache" + File.separator + "share" + File.separator;

    /**
     * 设置主题信息管理接口
     * 
     * @param activity
     *            当前界面
     * @param impl
     *            当前新建主题信息管理接口对象
     * 
     * @return 设置的对象
     */
    public static SkinManager setSkinPresenter(ThemeClassifyDetailActivity activity, SkinManager impl) {
        activity.mSkinPresenter = impl;
        return impl;
    }

    public static void addListener(ThemeClassifyDetailActivity activity) {
        // Registers as a type-1 listener only when a presenter is set; onDestroy removes the same
        // type-1 registration.
        if (activity.mSkinPresenter != null) {
            activity.mSkinPresenter.addListener(1, activity);
        }
    }

    /**
     * 查找已缓存的预览图,存在则回调其路径
     */
    public static void loadPreviewImage(ThemeClassifyDetailActivity activity, ResultCallback callback) {
        // The cache id is the resId, or the skin name when resId is null, followed by the float
        // version and "0". For example, resId "abc" with version 1.0 gives "abc1.0" + "0" =
        // "abc1.00".
        String name = activity.mSkinInfo.getSkinName();
        float version = activity.mSkinInfo.getVersion();
        String resId = activity.mSkinInfo.getResId();
        String[] urls = activity.mSkinInfo.getImageUrls();
        String cacheId;
        String url;
        // Both branches build the same cache id. Only the URL differs: the first gallery image
        // when any exist, otherwise the single preview URL.
        if (urls != null && urls.length > 0) {
            cacheId = resId == null ? name + version + "0" : resId + version + "0";
            url = urls[0];
        } else {
            cacheId = resId == null ? name + version + "0" : resId + version + "0";
            url = activity.mSkinInfo.getPreviewUrl();
        }
        String keyFromUrlAndId = AsyncImageLoader.getKeyFromUrlAndId(cacheId, url);
        // This only looks in the cache and never downloads. A path is reported only if the cached
        // file exists; otherwise onFinished is called with no path.
        if (new File(AppConfig2.imageCacheDir + keyFromUrlAndId).exists()) {
            callback.onFinishedWithPath(AppConfig2.imageCacheDir + keyFromUrlAndId);
        } else {
            callback.onFinished();
        }
    }

    public static void applyIntent(ThemeClassifyDetailActivity activity, Intent intent) {
        activity.readIntent(intent);
    }

    /**
     * 获取分享图片,本地没有缓存时下载并保存
     */
    public static void loadShareImage(ThemeClassifyDetailActivity activity, String name, String url, ResultCallback callback) {
        // With a null url neither callback method is called, so the caller receives no result at
        // all.
        if (url != null) {
            SimpleHttpGet get = HttpRequestFactory.newSimpleGetInstance(new HttpContextProvider(activity));
            String path = shareImageDir + "#" + name;
            // An image already saved under "#" + name is reused without any network request.
            if (new File(path).exists()) {
                callback.onFinishedWithPath(path);
            } else {
                BitmapLoader loader = new BitmapLoader(activity, (byte) 0);
                get.getSynchro(url, loader);
                Bitmap bitmap = loader.getBitmap();
                if (bitmap != null) {
                    // deleteFile is called on the whole share directory, not on the single file,
                    // before the new image is written under "#" + name.
                    FileUtils.deleteFile(shareImageDir);
                    BitmapUtils.saveBitmapToFile(bitmap, shareImageDir, "#" + name, true);
                    // The reported path equals the directory plus the "#" + name file saved just
                    // above.
                    callback.onFinishedWithPath(path);
                } else {
                    // A failed download leaves the directory untouched and reports no path.
                    callback.onFinished();
                }
            }
        }
    }

    public static boolean setServiceBound(ThemeClassifyDetailActivity activity, boolean bound) {
        activity.mIsBindSerice = bound;
        return bound;
    }

    public static SkinManager getSkinPresenter(ThemeClassifyDetailActivity activity) {
        return activity.mSkinPresenter;
    }

    /**
     * Lets outside code re-run initState's choice between building the UI, waiting behind the
     * progress dialog, or finishing.
     */
    public static void refreshState(ThemeClassifyDetailActivity activity) {
        activity.initState();
    }

    public static boolean hasBeenDestroyed(ThemeClassifyDetailActivity activity) {
        return activity.mIsDestroyed;
    }

    public static NetSkinData getSkinInfo(ThemeClassifyDetailActivity activity) {
        return activity.mSkinInfo;
    }

    public static ResultCallback getResultCallback(ThemeClassifyDetailActivity activity) {
        return activity.mResultCallback;
    }

    /**
     * Bound in onCreate and unbound in onDestroy, but the unbind happens only while mIsBindSerice
     * is true.
     */
    private ServiceConnection mServiceConnection = new ThemeServiceConnection(this);

    /**
     * 主题预览图
     */
    private ThemeInfoGallery mPreViewGallery;
    /**
     * 上一个图
     */
    private Drawable mPreDrawable;
    /**
     * 下一个图
     */
    private Drawable mNextDrawable;
    /**
     * 主题的标题,下载次数,作者,详情
     */
    private TextView mTitle, mRatingNumbers, mOwner, mDetailsInfo;

    private TextView mDes;
    /**
     * 主题操作按钮
     */
    private Button mDownLoadBtn, mBackBtn;
    /**
     * 主题信息描述布局
     */
    private LinearLayout mDeesInfoLayout, mDetailsInfoLayout;
    /**
     * 主题预览图的小点
     */
    private LinearLayout mPreViewGalleryNumInfoLayout;

    /**
     * 单一主题信息
     */
    private NetSkinData mSkinInfo;

    /**
     * Position of the skin in the category's service list; -1 when the intent has no
     * "SelectedThemeIndex".
     */
    private int mSkinIndex;

    /**
     * 主题服务
     */
    private SkinManager mSkinPresenter;

    /** 是否绑定服务 */
    private boolean mIsBindSerice;

    /*
     * 主题预览ADAPTER
     */
    private SkinPreviewAdapter mPreViewAdapter;

    /**
     * Category id used with mSkinIndex to find the skin when no parcelable skin was passed; -1
     * when absent.
     */
    private long mClassiflythemeId;

    /**
     * 窗口
     */
    private DialogLauncher mWindowToken;

    /**
     * Created once on first need and then reused. It is dismissed by onSkinChanged, onSkinReset
     * and onCancel.
     */
    private Dialog mProgressDlg;

    /**
     * 是否为停止状态
     */
    private boolean mIsStopped;

    /**
     * 是否已销毁
     */
    private boolean mIsDestroyed;

    /**
     * Set only by the back button handler, which wraps that click's progress dialog; other classes
     * read it through getResultCallback.
     */
    private ResultCallback mResultCallback;

    private void readIntent(Intent intent) {
        // A new intent without "DetailsThemeInfo" sets mSkinInfo back to null, so initState then
        // resolves the skin from the category id and index.
        mSkinInfo = intent.getParcelableExtra("DetailsThemeInfo");
        mSkinIndex = intent.getIntExtra("SelectedThemeIndex", -1);
        mClassiflythemeId = intent.getLongExtra("ClassiflyThemeId", -1);
        // The parcelled skin is added to the service only if the presenter already exists; a call
        // made before binding does not register it here.
        if (mSkinPresenter != null && mSkinInfo != null) {
            mSkinPresenter.addNetSkin(mSkinInfo);
        }
    }

    private void init() {
        // Does nothing without a skin. mSkinPresenter must already be set, because
        // findSkinIdByName below is called on it without a check.
        if (mSkinInfo != null) {
            mDeesInfoLayout = (LinearLayout) findViewById(ViewIds.ll_dees_info);
            mDetailsInfoLayout = (LinearLayout) findViewById(ViewIds.ll_details_info);
            /**
             * 主题预览图,预览图上面的点
             */
            mPreViewGalleryNumInfoLayout = (LinearLayout) findViewById(ViewIds.activity_theme_details_pre_view_gallery_num_info);
            // init can run many times (from onSkinChanged, onSkinReset and initState), so old dots
            // are cleared first to avoid duplicates.
            mPreViewGalleryNumInfoLayout.removeAllViews();
            String[] url = mSkinInfo.getImageUrls();
            // Dots appear only for two or more images, with one empty ImageView per URL. The
            // layout is handed to the adapter below.
            if (url != null && url.length > 1) {
                for (int i = 0; i < url.length; i++) {
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    ImageView iv = new ImageView(this);
                    iv.setLayoutParams(lp);
                    mPreViewGalleryNumInfoLayout.addView(iv);
                }
                mPreViewGalleryNumInfoLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the row's space, so the layout does not shift when there is only
                // one image.
                mPreViewGalleryNumInfoLayout.setVisibility(View.INVISIBLE);
            }

            mPreViewGallery = (ThemeInfoGallery) findViewById(ViewIds.activity_theme_details_pre_view_gallery);
            // The adapter receives the dot layout and also serves as the gallery's item-selected
            // listener. Selection 0 starts on the first image.
            mPreViewAdapter = new SkinPreviewAdapter(this, mSkinInfo, mPreViewGalleryNumInfoLayout);
            mPreViewGallery.setAdapter(mPreViewAdapter);
            mPreViewGallery.setSelection(0);
            mPreViewGallery.setOnItemSelectedListener(mPreViewAdapter);

            mTitle = (TextView) findViewById(ViewIds.activity_theme_details_title);
            mTitle.setText(mSkinInfo.getSkinName());

            mDes = (TextView) findViewById(ViewIds.activity_theme_details_des);
            String des = mSkinInfo.getSkinDesc();
            // A missing description removes its row entirely with GONE, while the owner and size
            // rows below use INVISIBLE and keep their space.
            if (des != null) {
                mDes.setText(des);
                mDeesInfoLayout.setVisibility(View.VISIBLE);
            } else {
                mDeesInfoLayout.setVisibility(View.GONE);
            }

            String ratingNumbers = null;
            long totalDown = mSkinInfo.getDownCount();
            // Count bands: below 1,000 a fixed "less" string is shown; 1,000 to 9,999 shows the
            // raw number; 10,000 to 999,999 shows count/10,000 with one decimal plus the
            // str_theme_details_wan suffix; up to 99,999,999 shows the whole count/10,000 plus
            // that suffix; 100,000,000 and above shows a fixed "over" string.
            if (totalDown >= 1000) {
                if (totalDown >= 10000) {
                    long wan = totalDown / 1000;
                    if (totalDown >= 1000 * 1000) {
                        // Example: 3,456,789 / 10,000 = 345, giving "345" followed by the suffix.
                        wan = totalDown / 10000;
                        // 1000 * 10000 * 10 is 100,000,000, which still fits in an int.
                        if (totalDown >= 1000 * 10000 * 10) {
                            ratingNumbers = getString(ResourceIds.str_theme_details_over_total);
                        } else {
                            ratingNumbers = String.valueOf(wan) + getString(ResourceIds.str_theme_details_wan);
                        }
                    } else {
                        // wan holds whole thousands. Example: 12,345 gives wan 12, l 2, w 1.2, so
                        // "1.2" is shown; 20,000 gives wan 20, l 0, so "(int) 2.0" is shown as "2"
                        // and avoids "2.0".
                        long l = wan % 10;
                        double w = wan / 10d;
                        if (l == 0) {
                            ratingNumbers = String.valueOf((int) w) + getString(ResourceIds.str_theme_details_wan);
                        } else {
                            ratingNumbers = String.valueOf(w) + getString(ResourceIds.str_theme_details_wan);
                        }
                    }
                } else {
                    ratingNumbers = String.valueOf(totalDown);
                }
            } else {
                ratingNumbers = getString(ResourceIds.str_theme_details_less_total);
            }

            mRatingNumbers = (TextView) findViewById(ViewIds.activity_theme_details_rating_numbers);
            mRatingNumbers.setText(ratingNumbers);

            mOwner = (TextView) findViewById(ViewIds.activity_theme_details_owner);
            String name = mSkinInfo.getAuthor();
            String ownerurl = mSkinInfo.getAuthorUrl();
            // The owner row is shown only when there is an author name. If there is also an author
            // URL, the whole name becomes a URLSpan link.
            if (name != null) {
                mOwner.setVisibility(View.VISIBLE);
                if (ownerurl != null) {
                    SpannableString spanableInfo = new SpannableString(name);
                    spanableInfo.setSpan(new URLSpan(ownerurl), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mOwner.setText(spanableInfo);
                    // Without LinkMovementMethod the URLSpan would be drawn but taps would not
                    // reach it.
                    mOwner.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mOwner.setText(name);
                }

            } else {
                mOwner.setVisibility(View.INVISIBLE);
            }

            mDetailsInfo = (TextView) findViewById(ViewIds.activity_theme_details_info);
            String detailsinfo = mSkinInfo.getSize();
            // The size string fills the details row; when it is null the row stays INVISIBLE.
            if (detailsinfo != null) {
                mDetailsInfo.setText(detailsinfo);
                mDetailsInfoLayout.setVisibility(View.VISIBLE);
            } else {
                mDetailsInfoLayout.setVisibility(View.INVISIBLE);
            }

            mDownLoadBtn = (Button) findViewById(ViewIds.activity_theme_details_down);
            mDownLoadBtn.setOnClickListener(this);

            // Type 1 and the skin's resId select the status bitmask that decides the button.
            // refreshActionButton applies the same rules, so the two must stay in step.
            int flag = mSkinPresenter.findSkinIdByName(1, mSkinInfo.getResId());
            if (SkinFlags.SKIN_FLAG_DEFAULT == (SkinFlags.SKIN_FLAG_DEFAULT & flag)) {
                String iflySkinColorId = mSkinInfo.getResId();
                // 0x2000 equals 8192, so this test is true exactly when that bit is set in flag;
                // it takes priority over the applied check.
                if ((flag & 0x2000) == 8192) {
                    mDownLoadBtn.setText(ResourceIds.button_set_style);
                    mDownLoadBtn.setEnabled(true);
                } else if (iflySkinColorId != null && iflySkinColorId.equals((String) PreferenceHelper.settingsStore.get("theme_id"))) {
                    mDownLoadBtn.setText(ResourceIds.button_applyed);
                    mDownLoadBtn.setEnabled(false);
                } else {
                    mDownLoadBtn.setText(ResourceIds.button_use);
                    mDownLoadBtn.setEnabled(true);
                }
            } else {
                // When any SKIN_FLAG_DEFAULT bit is missing from flag, the button always offers a
                // download.
                mDownLoadBtn.setText(ResourceIds.button_down);
                mDownLoadBtn.setEnabled(true);
            }

            mBackBtn = (Button) findViewById(ViewIds.activity_theme_details_back);
            mBackBtn.setOnClickListener(this);
            mBackBtn.setText(ResourceIds.button_back);

            mPreDrawable = getResources().getDrawable(DrawableIds.slideshow_callout_circle_left);
            mPreDrawable.setBounds(0, 0, mPreDrawable.getMinimumWidth(), mPreDrawable.getMinimumHeight());
            mNextDrawable = getResources().getDrawable(DrawableIds.slideshow_callout_circle_right);
            mNextDrawable.setBounds(0, 0, mNextDrawable.getMinimumWidth(), mNextDrawable.getMinimumHeight());
        }
    }

    /**
     * 初始化状态
     */
    private void initState() {
        // Without a presenter nothing happens, so this must run again once the service is
        // connected.
        if (mSkinPresenter != null) {
            ArrayList mAllThemeList = mSkinPresenter.getAllSkins();
            if (mSkinInfo != null) {
                if (mAllThemeList == null || mAllThemeList.isEmpty()) {
                    // 列表为空,显示进度条等待加载
                    showProgressDialog();
                } else {
                    // A non-empty list alone is not enough. init runs only when hasPendingChanges
                    // is true; otherwise the progress dialog waits for a listener callback to call
                    // init.
                    if (mSkinPresenter.hasPendingChanges()) {
                        // 列表已加载,直接加载界面
                        init();
                    } else {
                        showProgressDialog();
                    }
                }
            } else {
                // Both extras must be present. Missing either one ends the screen, because no skin
                // can be found.
                if (mClassiflythemeId != -1 && mSkinIndex != -1) {
                    // The index is used directly with get, so it must be within the category's
                    // current list.
                    mSkinInfo = (NetSkinData) mSkinPresenter.getSkinListForType(mClassiflythemeId).get(mSkinIndex);
                    init();
                } else {
                    ThemeClassifyDetailActivity.this.finish();
                }
            }
        }
    }

    private void showProgressDialog() {
        // This activity is passed as the cancel listener, so cancelling the dialog runs onCancel,
        // which finishes the screen.
        if (mProgressDlg == null) {
            mProgressDlg = DialogBuilder.createIndeterminateProgressDlg(this,
                    getString(ResourceIds.str_skin_manager_init_progress_msg_title),
                    getString(ResourceIds.str_skin_manager_init_progress_msg), this);
        }
        if (!mProgressDlg.isShowing()) {
            mProgressDlg.show();
        }
    }

    /**
     * 下载操作
     */
    private void startThemeDownload() {
        // Returns silently while the decor view has no window token, for example before the window
        // is attached; in that case no download starts.
        Window w = getWindow();
        View v = w.getDecorView();
        if (v.getWindowToken() == null) {
            return;
        }
        mWindowToken = new DialogLauncher();
        mWindowToken.token = v.getWindowToken();
        if (mSkinPresenter != null) {
            // The download call receives the token wrapped in the DialogLauncher.
            mSkinPresenter.downloadSkin(mSkinInfo, mWindowToken);
        }
    }

    /**
     * 应用操作
     */
    private void startThemeApply() {
        // Uses the same window-token guard as startThemeDownload. The apply call itself takes only
        // the resId and type 1.
        Window w = getWindow();
        View v = w.getDecorView();
        if (v.getWindowToken() == null) {
            return;
        }
        mWindowToken = new DialogLauncher();
        mWindowToken.token = v.getWindowToken();
        if (mSkinPresenter != null) {
            mSkinPresenter.setCurrentSkin(mSkinInfo.getResId(), 1);
        }
    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinChanged(int, int, LocalSkinData)
     */
    @Override
    public final void onSkinChanged(int infomationId, int errorCode, LocalSkinData infomation) {
        // A change matches this screen by resId when both ids are non-null, otherwise by skin name
        // when both names are non-null. A null infomation never matches.
        boolean isRefresh = false;
        if (mSkinInfo != null) {
            String skinResId = mSkinInfo.getResId();
            if (infomation != null) {
                String infoResId = infomation.getResId();
                // Example: a local resId of "a" with a null incoming resId skips the id test and
                // compares names instead.
                if (skinResId != null && infoResId != null) {
                    isRefresh = skinResId.equals(infoResId);
                } else {
                    String skinResName = mSkinInfo.getSkinName();
                    String infoResName = infomation.getSkinName();
                    if (infoResName != null && skinResName != null) {
                        isRefresh = skinResName.equals(infoResName);
                    }
                }
            }

            // On a match the presenter is used without a null check. The skin list is reloaded and
            // the progress dialog dismissed before init rebuilds the views.
            if (isRefresh) {
                mSkinPresenter.loadSkins();
                // 隐藏进度条
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    mProgressDlg.dismiss();
                }
                // 列表已加载,直接加载界面
                init();
            }
        }
    }

    /**
     * @see android.content.DialogInterface.OnCancelListener#onCancel(DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the wait reloads skins, closes the dialog and leaves the screen.
        mSkinPresenter.loadSkins();
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        finish();
    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinListLoaded(java.util.ArrayList)
     */
    @Override
    public final void onSkinListLoaded(ArrayList themeList) {

    }

    /**
     * @see unnamed.SkinChangeListener2#onSkinReset()
     */
    @Override
    public final void onSkinReset() {
        // 隐藏进度条
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            // Rebuilds all views and then re-evaluates the action button.
            mProgressDlg.dismiss();
        }
        init();
        refreshActionButton();
    }

    /**
     * 是否为停止状态
     */
    @Override
    public final boolean check() {
        // True between onStop and the next onStart.
        return mIsStopped;
    }

    /**
     * @see unnamed.SkinChangeListener2#onThemeRefresh()
     */
    @Override
    public final void onThemeRefresh() {
        refreshActionButton();
    }

    private void refreshActionButton() {
        // mDownLoadBtn is assigned only in init, so init must have run before this is called with
        // a skin and presenter present.
        if (mSkinInfo != null && mSkinPresenter != null) {
            int flag = mSkinPresenter.findSkinIdByName(1, mSkinInfo.getResId());
            if (SkinFlags.SKIN_FLAG_DEFAULT == (SkinFlags.SKIN_FLAG_DEFAULT & flag)) {
                String iflySkinColorId = mSkinInfo.getResId();
                if ((flag & 0x2000) == 8192) {
                    mDownLoadBtn.setText(ResourceIds.button_set_style);
                    mDownLoadBtn.setEnabled(true);
                } else if (iflySkinColorId != null && iflySkinColorId.equals((String) PreferenceHelper.settingsStore.get("theme_id"))) {
                    mDownLoadBtn.setText(ResourceIds.button_applyed);
                    mDownLoadBtn.setEnabled(false);
                } else {
                    mDownLoadBtn.setText(ResourceIds.button_use);
                    mDownLoadBtn.setEnabled(true);
                }
            } else {
                mDownLoadBtn.setText(ResourceIds.button_down);
                mDownLoadBtn.setEnabled(true);
            }
        }
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_theme_details);
        setTitle(ResourceIds.str_skin_manager_init_progress_msg_title);

        // bindService's result is not stored here; mIsBindSerice changes only through
        // setServiceBound and onDestroy.
        if (!mIsBindSerice) {
            // 绑定主题服务
            Intent service = new Intent(this, SettingSkinDataService.class);
            bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // onNewIntent makes the same collect call, so both a fresh start and a reuse of the
        // activity are counted.
        IFlyLogger.collect(3, "1078", 1L);
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so check() reports false while the screen is visible.
        mIsStopped = false;
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so check() reports true until the next start.
        mIsStopped = true;
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so hasBeenDestroyed reports true before the listener and service are
        // released.
        mIsDestroyed = true;
        if (mSkinPresenter != null) {
            mSkinPresenter.removeListener(1, this);
        }

        // The presenter is nulled only when unbinding, so later null checks skip all service
        // calls.
        if (mIsBindSerice) {
            unbindService(mServiceConnection);
            mSkinPresenter = null;
            mIsBindSerice = false;
        }
        if (mPreViewAdapter != null) {
            // Recycles the adapter's preview images once the screen is gone.
            mPreViewAdapter.recycleImages();
        }
    }

    /**
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The sub-list reuses this instance through SINGLE_TOP and CLEAR_TOP. The extras must be
        // read before initState, which depends on them.
        readIntent(intent);
        initState();
        IFlyLogger.collect(3, "1078", 1L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause resets the presenter, selects skin type 1 and refreshes the skins.
        if (mSkinPresenter != null) {
            mSkinPresenter.reset();
            mSkinPresenter.selectSkinType(1);
            mSkinPresenter.refreshSkins();
        }
    }

    /**
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // mSkinInfo must be non-null here, because its resId is read without a check.
        int id = v.getId();
        if (id == ViewIds.activity_theme_details_down) {
            // 点击下载/应用按钮时根据皮肤状态处理对应的操作
            IFlyLogger.collect(3, "1080", 1L);
            if (mSkinPresenter == null) {
                return;
            }
            int flag = mSkinPresenter.findSkinIdByName(1, mSkinInfo.getResId());
            // Flags are tested in a fixed order and the first match wins: downloaded, overlay,
            // installed (which does nothing), applied, layout, inner, preview, none. Reordering
            // would change behaviour for skins that have several bits set.
            if ((SkinFlags.getFlagDownloaded() & flag) == SkinFlags.getFlagDownloaded()) {
                String id_s = mSkinInfo.getResId();
                // 发送更新广播后重新下载
                Intent intent = new Intent("theme_details_activity_theme_update");
                intent.putExtra("url", mSkinInfo.getDownUrl());
                intent.putExtra("theme_id", id_s);
                sendBroadcast(intent);
                Window w = getWindow();
                View v1 = w.getDecorView();
                // The re-download starts only while the window is attached.
                if (v1.getWindowToken() == null) {
                    return;
                }
                mWindowToken = new DialogLauncher();
                mWindowToken.token = v1.getWindowToken();
                if (mSkinPresenter != null) {
                    mSkinPresenter.downloadSkin(mSkinInfo, mWindowToken);
                }
            } else if ((SkinFlags.getFlagOverlay() & flag) == SkinFlags.getFlagOverlay()) {
                startThemeApply();
            } else if ((SkinFlags.getFlagInstalled() & flag) == SkinFlags.getFlagInstalled()) {
                // 不做处理
            } else if ((SkinFlags.getAppliedFlag() & flag) == SkinFlags.getAppliedFlag()) {
                startThemeApply();
            } else if ((SkinFlags.getFlagLayout() & flag) == SkinFlags.getFlagLayout()) {
                startThemeApply();
            } else if ((SkinFlags.getFlagInner() & flag) == SkinFlags.getFlagInner()) {
                startThemeDownload();
            } else if ((SkinFlags.getFlagPreview() & flag) == SkinFlags.getFlagPreview()) {
                startThemeApply();
            } else if ((flag & SkinFlags.SKIN_FLAG_NONE) == SkinFlags.SKIN_FLAG_NONE) {
                startThemeDownload();
            }
        } else if (id == ViewIds.activity_theme_details_back) {
            IFlyLogger.collect(3, "1079", 1L);
            // The dialog has no cancel listener, unlike the loading dialog created in
            // showProgressDialog.
            Dialog dialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.str_skin_manager_init_progress_msg_enter_title),
                    getString(ResourceIds.str_skin_manager_init_progress_msg_enter), null);
            mResultCallback = new ThemeResultCallback(this, dialog);
            // mResultCallback is assigned before the thread starts, so getResultCallback already
            // returns it once the thread is running.
            new ThemeNameThread(this, (byte) 0).start();
            dialog.show();
        }
    }
}
