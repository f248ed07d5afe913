/*
 * Shows SMS items of category "9999" in a dialog whose expandable list gives each group one child
 * row with copy and share buttons. createDialog seeds items from a caller's list and builds the
 * dialog once; pull-to-refresh calls refresh, which requests items after lastCategoryId, and
 * onResult filters expired items, stores valid ones in SmsDatabase, prepends them and resizes the
 * adapter. The adapter reads rows through getContent and pages further ones from the database
 * through loadMore. Status ids go to the host through setInputMode2, and copy and share both end
 * by dismissing the host's popups.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.process.sms.DropListView;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

public final class SmsDialogController
        implements View.OnClickListener, OnOperationResultListener, LoadCallback, SmsListCallback {
    private Context context;

    /**
     * Obtained once in the constructor and reused for network checks and for creating the
     * OperationManager.
     */
    private ImeEnvironment networkHelper;

    private Dialog dialog;

    /**
     * Package-visible, like adapter, operationManager, requestId and expandedGroup, because
     * GroupClickListener and DialogCancelListener2 read them.
     */
    DropListView listView;

    /**
     * Index i backs adapter group i; cleared and refilled by each createDialog call.
     */
    private ArrayList items;

    SmsRecommendAdapter adapter;

    OperationManager operationManager;

    long requestId;

    private InputMethodUiController host;

    /**
     * Paging key for refresh: createDialog takes it from the first seeded item, onResult from the
     * last item of each non-empty response.
     */
    private long lastCategoryId;

    int expandedGroup = -1;

    public SmsDialogController(InputMethodUiController host) {
        this.host = host;
        context = host.getContext();
        networkHelper = ImeEnvironment.clearProxySettings();
    }

    /**
     * list must be non-empty because its first element is read; groupCount may exceed list.size(),
     * and the adapter then pages the rest in through loadMore. On later calls only items and
     * lastCategoryId change; the existing dialog and adapter are reused and groupCount and
     * lastUpdateTime are not reapplied.
     */
    public final Dialog createDialog(ArrayList list, int groupCount, long lastUpdateTime) {
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }

        // 取第一条作为列表加载参考点
        items.addAll(list);
        SmsItem smsItem = (SmsItem) list.get(0);
        if (smsItem != null) {
            lastCategoryId = smsItem.getCatergoryId();
        }

        // Views and listeners are set up only on the first call.
        if (dialog == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            // 标题区域
            View dialogHeaderContent = layoutInflater.inflate(LayoutRes.au, null);

            // 主内容为列表
            View dialogMainContent = layoutInflater.inflate(LayoutRes.ap, null);

            // 创建dialog
            dialog = DialogBuilder.createCustomDialog(context, dialogHeaderContent, dialogMainContent, null, null, context
                    .getString(ResourceIds.w), null);

            // 取消对话框时取消正在进行的请求
            dialog.setOnCancelListener(new DialogCancelListener2(this));

            // 分组列表
            adapter = new SmsRecommendAdapter(context, groupCount, this);

            // 下拉刷新列表
            listView = (DropListView) dialogMainContent.findViewById(ViewIds.dW);

            // 上次刷新时间
            listView.setLastUpdateTime(lastUpdateTime);

            // 分割线
            listView.setDivider(null);

            // 标题区域添加事件
            LinearLayout header = (LinearLayout) dialogHeaderContent.findViewById(ViewIds.bV);

            // 刷新
            header.setOnClickListener(this);

            // 刷新按钮
            Button closeButton = (Button) dialogHeaderContent.findViewById(ViewIds.m);

            // The header and this button share one listener, and onClick treats both ids alike.
            closeButton.setOnClickListener(this);
            listView.setAdapter(adapter);

            listView.setOnRefreshListener(this);

            // 分组点击事件
            listView.setOnGroupClickListener(new GroupClickListener(this));
        }

        return dialog;
    }

    @Override
    public final boolean loadMore(int start) {
        boolean result = true;
        SmsDatabase database = SmsDatabase.getInstance(context);

        // 从数据库查询获取最新的数据
        ArrayList list = database.queryLatestByIndex("9999", start, start + 10);

        database.close();

        // 根据返回结果刷新数据
        if (list != null) {
            items.addAll(list);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * No null check is needed on items, since createDialog fills it before the adapter exists.
     */
    @Override
    public final String getContent(int position) {
        String res = null;
        SmsItem item = (SmsItem) items.get(position);
        if (item != null) {
            res = item.getContent();
        }

        return res;
    }

    @Override
    public final void refresh() {
        // Without network, ResourceIds.uy goes to host.setInputMode2 and the refresh animation
        // ends at once; with network the answer arrives later in onResult.
        if (networkHelper.isNetworkAvailable(context)) {
            if (operationManager == null) {
                operationManager = BlcController.newInstance(context, networkHelper, networkHelper.getAppConfig()).obtain(this,
                        true);
            }
            // The key is lastCategoryId as text, "0" if createDialog never seeded it.
            requestId = operationManager.getSms("9999", String.valueOf(lastCategoryId));
        } else {
            host.setInputMode2(ResourceIds.uy);
            adapter.notifyDataSetChanged();
            listView.finishRefresh();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final void onCopy(int position) {
        // Out-of-range positions and null content skip host.showToast, but popups are still
        // dismissed.
        if (position >= 0 && position < items.size()) {
            SmsItem item = (SmsItem) items.get(position);
            if (item != null) {
                String content = item.getContent();
                if (content != null) {
                    host.showToast(content);
                }
            }
        }
        host.isSpeechRunning();
        host.dismissPopups();
    }

    @Override
    public final void onShare(int position) {
        if (position >= 0 && position < items.size()) {
            SmsItem item = (SmsItem) items.get(position);
            if (item != null) {
                String content = item.getContent();
                if (content != null) {
                    // The shared text is the item content followed by the ResourceIds.sY string.
                    String share = content + context.getString(ResourceIds.sY);
                    IntentUtils.shareWithQrCode(context, share);
                }
            }
        }
        host.isSpeechRunning();
        host.dismissPopups();
    }

    @Override
    public final void onClick(View v) {
        // A tap on the header area or its button cancels the latest request, jumps to the first
        // row and calls startRefresh on the list; this method makes no getSms call itself.
        int buttonId = v.getId();

        // 刷新区域以及刷新按钮
        if (buttonId == ViewIds.bV || buttonId == ViewIds.m) {

            // 如果有请求正在运行，先退出
            if (operationManager != null) {
                operationManager.cancel(requestId);
            }

            listView.setSelection(0);
            listView.startRefresh();
        }

    }

    @Override
    public final void onResult(int errorCode, OperationInfo resultObj, long requestCode, int jsonLen) {
        // 检查对话框状态
        if (dialog.isShowing()) {
            // Stays true unless new items are shown; while true, ResourceIds.gE is reported.
            boolean updated = true;
            if (errorCode == 0 && resultObj != null && ((BasicInfo) resultObj).isSuccessful()) {
                ArrayList smsItems = ((SmsInfo) resultObj).getSmsItems();

                if (smsItems != null) {
                    final int size = smsItems.size();
                    if (size > 0) {
                        ArrayList newItems = new ArrayList();
                        SmsDatabase database = SmsDatabase.getInstance(context);

                        for (int i = 0; i < size; i++) {
                            SmsItem item = (SmsItem) smsItems.get(i);

                            // 排除已过期的数据
                            if (item.getValidPeriod() > System.currentTimeMillis()) {
                                newItems.add(item);

                                // 有效数据，同步更新数据库
                                database.insert("9999", item);
                            }
                        }

                        // Database total after the inserts, so rows beyond items are paged in by
                        // loadMore.
                        int groupCount = database.getCount("9999");
                        database.close();

                        // Taken from the raw last item, even if it was filtered out as expired.
                        SmsItem item = (SmsItem) smsItems.get(size - 1);
                        if (item != null) {
                            lastCategoryId = item.getCatergoryId();
                        }

                        if (newItems.size() > 0) {
                            //处理后台返回时序变更
                            Collections.reverse(newItems);

                            // The first reversed item lands at index 0 and older rows shift down
                            // by newItems.size().
                            items.addAll(0, newItems);

                            //刷新组时，先将旧的展开折叠收起。
                            if (expandedGroup >= 0) {
                                // Prepending shifts every group index, so the open group is closed
                                // before the adapter is resized.
                                listView.collapseGroup(expandedGroup);
                            }
                            adapter.setGroupCount(groupCount);

                            //结束刷新动画
                            listView.finishRefresh();

                            listView.setLastUpdateTime(System.currentTimeMillis());

                            host.setInputMode2(ResourceIds.dm);

                            updated = false;
                        }
                    }
                }
                if (updated) {
                    host.setInputMode2(ResourceIds.gE);
                    //结束刷新动画
                    listView.finishRefresh();
                }
            } else {
                // Failure path: a non-zero errorCode reports uK, while a zero code with a null or
                // unsuccessful response reports md.
                adapter.notifyDataSetChanged();
                listView.finishRefresh();
                if (errorCode != 0) {
                    host.setInputMode2(ResourceIds.uK);
                } else {
                    host.setInputMode2(ResourceIds.md);
                }
            }
        }
    }
}
