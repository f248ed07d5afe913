/*
 * Shows skin categories in the grid and opens a sub-activity for the chosen one. populate and the
 * retry click request the first page through SkinDownloader; onListLoaded merges each page into
 * items, the same list the ClassListAdapter reads, and hands UI updates to ThemeClassifyHandler.
 * Paging is driven by the adapter reaching its last cell, which calls onSelectionChanged with the
 * last item's netId as the next offset. The loading and hasMore flags and loadedCount gate those
 * requests, and requestId and themeRequestId are kept so onRetry can cancel them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.ThemeClassData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ThemeClassCache;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifySubActivity;

import java.util.ArrayList;

/**
 * 皮肤分类页面
 */
public final class ThemeClassifyPage extends ThemeListPanel implements SkinListResultListener {

    /**
     * 当前类别列表请求的Id
     */
    protected long requestId;

    /**
     * 主题中心数据列表
     */
    protected ArrayList items;

    /**
     * classid
     */
    private long classId;

    /**
     * class 列表
     */
    ClassListAdapter classAdapter;

    /**
     * 当前显示的分类名
     */
    private String className;

    /**
     * handler
     */
    private Handler handler = new ThemeClassifyHandler(this);

    /**
     * 下载管理器
     */
    private SkinDownloader requestManager;

    /**
     * 获取分类皮肤请求的Id
     * */
    private long themeRequestId;

    /**
     * 已加载的个数
     */
    private int loadedCount;

    public ThemeClassifyPage(Activity activity) {
        super(activity);

        // Clicks on the error layout reach onClick, which retries the first page.
        errorLayout.setOnClickListener(this);

        requestManager = new SkinDownloader(activity);
        requestManager.setListener(this);

        items = new ArrayList();
    }

    /**
     * Adds source items whose resId, filled from className when null, is not already in target;
     * e.g. target [A, B] and source [B, C] adds only C. Only the target's original entries are
     * compared, so two equal ids within source are both added, and when target starts empty
     * nothing is compared or filled. An item whose resId stays null is dropped once target is
     * non-empty.
     */
    private static void mergeItems(ArrayList target, ArrayList source) {
        int count = target.size();
        int size = source.size();
        for (int i = 0; i < size; i++) {
            NetClassSkinInfo item = (NetClassSkinInfo) source.get(i);
            if (item == null) {
                continue;
            }

            // 检查是否是已有的
            boolean isNew = true;
            for (int k = 0; k < count; k++) {
                NetClassSkinInfo check = (NetClassSkinInfo) target.get(k);

                if (item.resId == null) {
                    item.resId = item.className;
                }
                // 没有标识的项视为已有
                if (null == item.resId || null == item.resId) {
                    isNew = false;
                    break;
                }
                if (item.resId == null) {
                    item.resId = item.className;
                }
                // check.resId is also filled from className here, so target entries gain an id as
                // they are compared.
                if (item.resId.equals(check.resId == null ? check.resId = check.className : check.resId)) {
                    isNew = false;
                    break;
                }
            }
            // 插入新项
            if (isNew) {
                target.add(item);
            }
        }
    }

    /**
     * Open classify activity
     * */
    private void openClassifyActivity() {
        Intent intent = new Intent(activity, ThemeClassifySubActivity.class);
        intent.putExtra("ClassiflyThemeName", className);
        intent.putExtra("ClassiflyThemeId", classId);
        // className and classId must be set by onItemClick before this runs.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void showError(int stringId) {
        if (!destroyed) {
            dismissProgressDialog();
            hideLoadingDelayed();

            // No network takes priority over the given id; ids other than 0 and 1 show no toast
            // but still show retry.
            if (!AppConfig2.getInstance().isNetworkAvailable(activity)) {
                showToast(StringRes.network_unavailable);
            } else if (stringId == 0) {
                showToast(StringRes.no_data);
            } else if (stringId == 1) {
                showToast(StringRes.load_failed);
            }
            showRetry();
            loading = false;
        }
    }

    @Override
    public final void onListLoaded(int result, long operationId, int listType, ArrayList list, int totalCount) {

        if (!destroyed) {
            hideLoadingDelayed();
            handler.obtainMessage(2);

            // hasMore starts false so a failed or foreign response stops paging until a good page
            // sets it again.
            hasMore = false;
            loading = false;
            // Only list type 29 is handled; other types just clear the flags.
            if (listType == 29) {
                if (result == 0 && list != null && !list.isEmpty()) {
                    // Stores the page in cache table 6 and gets back cached entries looked up by
                    // net id, which are paired with each item below.
                    SparseArray cachedData = list != null ? list.size() > 0 ? ((ThemeClassCache) CacheManager.getInstance(activity)
                            .getCacheTable(6)).updateAndInsert(list)
                            : null : null;

                    // 重构数据
                    ArrayList newitems = new ArrayList();
                    for (Object element : list) {
                        NetworkClassSkinItem item = (NetworkClassSkinItem) element;
                        NetClassSkinInfo info = new NetClassSkinInfo(item,
                                (ThemeClassData) cachedData.get((int) item.getNetId()));
                        newitems.add(info);
                    }

                    int newCount = newitems.size();
                    if (newCount == 0) {
                        Message msg = this.handler.obtainMessage(1, Integer.valueOf(StringRes.no_data));
                        this.handler.sendMessage(msg);
                    } else {
                        // loadedCount counts items received, including ones the merge drops; e.g.
                        // a total of 30 after pages of 12 and 12 leaves 24 < 30, so hasMore stays
                        // true.
                        this.loadedCount += newCount;
                        this.hasMore = totalCount > this.loadedCount;
                        mergeItems(this.items, newitems);
                        this.handler.sendEmptyMessage(0);
                    }
                } else {
                    Message msg = this.handler.obtainMessage(1, Integer.valueOf(StringRes.load_failed));
                    this.handler.sendMessage(msg);
                }
            }
        }

    }

    @Override
    public final void onLocalSkinUpdated(int categoryId, LocalSkinData themeData) {
    }

    @Override
    public final void onItemsLoaded(ArrayList themes) {
    }

    /**
     * Closes both indicators before opening the sub-activity for the stored className and classId.
     */
    @Override
    public final void onDownloadComplete(ArrayList themes, boolean downloaded) {
        // 取消进度框
        dismissProgressDialog();
        // 隐藏Loading
        hideLoadingDelayed();
        // 打开皮肤分类子界面
        openClassifyActivity();
        loading = false;
    }

    @Override
    public final int getPageType() {
        return 7;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLogin() {
        super.onLogin();

        if (classAdapter != null) {
            // Cached cell images are recycled after login.
            classAdapter.recycleImages();
        }

    }

    @Override
    public final void onShow() {
        loaded = true;

        // populate builds the adapter only once, but requests the first page on every show.
        populate();

        container.invalidate();
    }

    /**
     * Refreshes the grid the same way as the other theme pages.
     */
    @Override
    public final void onLogout() {
        notifyDataChanged();
    }

    @Override
    public final void notifyDataChanged() {
        if (classAdapter != null) {
            classAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == IdRes.skin_error_layout) {
            // 点击重试
            if (AppConfig2.getInstance().isNetworkAvailable(activity)) {
                // 下载列表
                requestId = requestManager.downloadSkinById(0);
                // requestId is kept so onRetry can cancel this request.
                showLoading2();
            } else {
                showRetry();
                showToast(StringRes.network_unavailable);
            }
        }
    }

    public final void onItemClick(AdapterView adapterView, View convertView, int position, long id) {

        // 获取类别Id,类别名称
        className = ((NetClassSkinInfo) items.get(position)).classNameAlt;
        classId = ((NetClassSkinInfo) items.get(position)).netId;

        long selectedId = classId;
        if (callback != null) {
            // Skins already held for this class open the sub-activity at once; otherwise they are
            // requested and the progress dialog is shown.
            ArrayList arrayList = callback.getSkinListForType(classId);
            if (arrayList != null && !arrayList.isEmpty()) {
                openClassifyActivity();
            } else {
                if (AppConfig2.getInstance().isNetworkAvailable(activity)) {
                    // 显示进度框
                    showProgressDialog();
                    // The returned id is kept so onRetry can remove this request.
                    themeRequestId = callback.calcSizeDelta(0, classId);
                } else {
                    showToast(StringRes.network_unavailable);
                }
            }
        }
    }

    @Override
    public final void onSelectionChanged() {
        // 拖动到列表末尾时，加载更多
        if (hasMore && !loading && AppConfig2.getInstance().isNetworkAvailable(activity)) {
            // 下载更多类别列表
            long optId = 0;
            // The netId of the last loaded item is the offset for the next page, 0 when nothing is
            // loaded yet.
            if (items != null && !items.isEmpty()) {
                int count = items.size();
                if (count > 0) {
                    NetClassSkinInfo item = (NetClassSkinInfo) items.get(count - 1);
                    if (item != null) {
                        optId = item.netId;
                    }
                }
            }
            requestId = requestManager.downloadSkinById(optId);
            // loading blocks further requests from later last-cell renders until a result clears
            // it.
            loading = true;
            showLoading();
        }
    }

    @Override
    protected final void populate() {
        if (classAdapter == null) {
            // The adapter gets the items list itself, so merges appear on notifyDataSetChanged.
            classAdapter = new ClassListAdapter(activity, items);
            classAdapter.setCallback(this);
            gridView.setAdapter(classAdapter);
            gridView.setOnItemClickListener(this);
        }

        if (AppConfig2.getInstance().isNetworkAvailable(activity)) {
            // 下载列表
            requestManager.downloadSkinById(0);
        } else {
            showRetry();
            showToast(StringRes.network_unavailable);
        }
    }

    @Override
    public final void onRetry() {
        // 如果当前正在下载类别,则取消
        requestManager.cancelOperation(requestId);
        // 取消分类皮肤请求
        if (callback != null) {
            callback.removeSkinById(themeRequestId);
        }
    }

}
