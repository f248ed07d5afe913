/*
 * Common base for the SMS tab pages: it inflates a root view holding a pull-to-refresh
 * DropListView plus loading and empty views, and holds the request state shared with subclasses.
 * Subclasses start requests; the OperationManager reports back through onResult, which ends the
 * refresh animation and passes successful responses to handleResult, falling back to
 * updateViewState when nothing new was shown. showItems creates or resizes the
 * SmsRecommendAdapter, passing this page as the SmsListCallback it reads rows from, and swaps the
 * loading view for the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.process.sms.DropListView;

public abstract class BaseSmsPage
        implements TabPage, AdapterView.OnItemClickListener, OnOperationResultListener, LoadCallback, SmsListCallback {
    protected Context context;

    protected OperationManager operationManager;

    /**
     * Id of the latest request; each new request overwrites it.
     */
    protected long requestId;

    protected SmsRecommendAdapter adapter;

    // 视图容器
    protected View emptyView;

    protected View loadingView;

    protected View rootView;

    protected DropListView listView;

    protected SpeechUiCallback listener;

    /**
     * Category id of the last item seen; refresh sends it as the request key.
     */
    protected long lastCategoryId;

    protected boolean loading;

    /**
     * While true, onResult drops results entirely, without ending the refresh animation;
     * loadFirstPage resets it to false.
     */
    protected boolean cancelled;

    /**
     * initHeader runs inside this constructor, so subclass fields are not yet assigned while the
     * views are built.
     */
    public BaseSmsPage(Context context2, SpeechUiCallback callback) {
        context = context2;
        listener = callback;

        initHeader(context2);
    }

    @Override
    public final void initHeader(Context context2) {
        // The null check makes repeated calls reuse the first inflated view.
        if (rootView == null) {
            LayoutInflater li = LayoutInflater.from(context2);
            rootView = li.inflate(LayoutRes.at, null);

            // 下拉刷新列表
            listView = (DropListView) rootView.findViewById(ViewIds.dW);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(this);

            // 分割线
            listView.setDivider(null);
            // Hidden until showItems makes it visible with data.
            listView.setVisibility(View.GONE);

            // 待加载文字
            loadingView = rootView.findViewById(ViewIds.dX);

            // 空视图文字
            emptyView = rootView.findViewById(ViewIds.dV);
        }
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public final View getView() {
        return rootView;
    }

    /**
     * cnt becomes the adapter's group count and may exceed getCount(); the adapter asks loadMore
     * for rows beyond it. The adapter is created once and afterwards only resized, which also
     * notifies the list.
     */
    protected final void showItems(int cnt, long refreshTime) {
        if (adapter == null) {
            adapter = new SmsRecommendAdapter(context, cnt, this);
            listView.setAdapter(adapter);
        } else {
            adapter.setGroupCount(cnt);
        }
        listView.setLastUpdateTime(refreshTime);
        listView.finishRefresh();

        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // 暂不使用此接口
    }

    @Override
    public int getHeight() {
        return 0;
    }

    protected abstract String[] getTitles();

    protected void updateViewState() {
        // 暂不使用此接口
    }

    @Override
    public void onResult(int errorCode, OperationInfo response, long requestCode, int jsonLen) {
        if (!cancelled) {
            listView.finishRefresh();
            // Success needs errorCode 0, a non-null response and BasicInfo.isSuccessful; the cast
            // assumes the response is a BasicInfo.
            if (errorCode == 0 && response != null && ((BasicInfo) response).isSuccessful()) {
                if (handleResult(response)) {
                    if (listener != null) {
                        SpeechUiCallback callback = listener;
                    }
                    // Skips updateViewState so the new rows stay shown.
                    return;
                }
                if (listener != null) {
                    SpeechUiCallback callback = listener;
                }
            } else if (listener != null) {
                if (errorCode != 0) {
                    SpeechUiCallback callback = listener;
                } else {
                    SpeechUiCallback callback = listener;
                }
            }

            updateViewState();
        }
    }

    protected boolean handleResult(OperationInfo resultObj) {
        // 暂不使用此接口
        return false;
    }

    @Override
    public boolean loadMore(int start) {
        // 暂不使用此接口
        return false;
    }

    @Override
    public String getContent(int position) {
        // 暂不使用此接口
        return null;
    }

    @Override
    public void refresh() {
        // Delegates to loadPage with lastCategoryId as a string, so before any item is seen the
        // key is "0".
        ImeEnvironment networkHelper = ImeEnvironment.clearProxySettings();
        if (networkHelper.isNetworkAvailable(context)) {
            if (operationManager == null) {
                operationManager = BlcController.newInstance(context, networkHelper, networkHelper.getAppConfig()).obtain(this,
                        true);
            }
            loadPage(String.valueOf(lastCategoryId));
        } else {
            if (listener != null) {
                SpeechUiCallback callback = listener;
            }
            // Null until the first showItems call.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.finishRefresh();
        }
    }

    protected abstract void loadPage(String key);

    @Override
    public void setVisibility(int visible) {
        rootView.setVisibility(visible);
    }

    @Override
    public int getCount() {
        // 暂不使用此接口
        return 0;
    }
}
