/*
 * Shows notice messages in a dialog, trying three sources in order. First, up to ten cached items
 * from the local message database. Second, a network fetch behind a cancellable progress dialog.
 * Third, a built-in list of default notices from resources. When a fetch starts, this object is
 * registered as the result listener. onResult then caches and shows the unexpired items or falls
 * back to the defaults. Both paths share the progressDialog and smsDatabase fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 短信对话框管理器
 */
public final class SmsNoticeController implements OnOperationResultListener {

    private Context context;
    /**
     * Set only when a network fetch starts. onResult does nothing while it is null or no longer
     * showing, so a cancelled or dismissed progress dialog suppresses the later result.
     */
    private Dialog progressDialog;
    private SpeechDialogShower dialogShower;
    /**
     * Obtained from SmsDatabase.getInstance on each use, and closed after each read or batch of
     * inserts.
     */
    private SmsDatabase smsDatabase;
    private SmsDialogController smsDialogBuilder;

    /**
     * 短信对话框管理器 构造方案
     * 
     * @param controller 输入法UI控制接口
     * @param dialogShower 语音对话框显示接口实现
     */
    public SmsNoticeController(InputMethodUiController controller,
            SpeechDialogShower dialogShower) {
        this.context = controller.getContext();
        this.dialogShower = dialogShower;
        this.smsDialogBuilder = new SmsDialogController(controller);
    }

    /**
     * 显示对话框
     * <p>
     * 使用默认的公告类信息
     */
    private void showDefaultSmsDialog() {
        // Wraps each default notice string in an item with only its content set. The total passed
        // on is the item count, and the reference time is now.
        ArrayList<SmsItem> defaultItems = new ArrayList<SmsItem>();
        String[] notice = this.context.getResources().getStringArray(
                ArrayRes.sms_default_notices);
        int length = notice.length;
        for (int i = 0; i < length; i++) {
            SmsItem smsItem = new SmsItem();
            smsItem.setContent(notice[i]);
            defaultItems.add(smsItem);
        }

        length = defaultItems.size();
        long curTime = System.currentTimeMillis();
        Dialog markDialog = this.smsDialogBuilder.createDialog(defaultItems,
                length, curTime);
        this.dialogShower.showDialog(this.context, markDialog);
    }

    /**
     * 显示短信公告对话框
     * <p>
     * 短信公告对话框显示流程： 首先查询本地库，如果有数据，则取最近日期的短信公告展示 否则强制发送短信公告查询流程
     */
    public void showSmsNotice() {
        // The key 9999 is used for every count, query, insert and delete here, and for the network
        // request.
        this.smsDatabase = SmsDatabase.getInstance(this.context);
        int count = this.smsDatabase.getCount("9999");
        // An empty cache skips straight to the network or default path.
        if (count > 0) {
            long currentTime = System.currentTimeMillis();
            // 判断是否有失效数据
            if (this.smsDatabase.isExisted("9999", currentTime)) {
                // Rows outside their valid period at currentTime are removed before the query
                // below reads the latest ten.
                this.smsDatabase.deleteInvalidPeriod(
                        "9999", currentTime);
            }
            // At most ten rows are fetched. The dialog then gets the full remaining count as its
            // total, which can exceed ten.
            ArrayList<SmsItem> smsItems = this.smsDatabase.queryLatestByCnt(
                    "9999",
                    10);
            // If purging left nothing, or the first item is null, control falls through to the
            // network or default path below.
            if (smsItems != null && !smsItems.isEmpty()) {
                SmsItem tmpItem = smsItems.get(0);
                if (tmpItem != null) {
                    // The first row's refresh time becomes the dialog's reference time. A zero or
                    // negative value is replaced by now.
                    long referTime = tmpItem.getRefreshTime();
                    if (referTime <= 0) {
                        referTime = System.currentTimeMillis();
                    }
                    // 需要获取总数
                    int total = this.smsDatabase
                            .getCount("9999");
                    // 关闭数据库连接
                    this.smsDatabase.close();
                    // 构建显示对话框
                    Dialog markDialog = this.smsDialogBuilder.createDialog(smsItems,
                            total, referTime);
                    this.dialogShower.showDialog(this.context, markDialog);
                    return;
                }
            }

        }

        // ImeEnvironment.clearProxySettings supplies the environment used for the network check
        // and for building the controller.
        ImeEnvironment imeEnvironment = ImeEnvironment
                .clearProxySettings();
        if (imeEnvironment.isNetworkAvailable(this.context)) {
            BlcController blcController = BlcController
                    .newInstance(this.context, imeEnvironment,
                            imeEnvironment.getAppConfig());
            // Registers this object as the result listener, so onResult receives the fetch
            // outcome. The request id is kept only by the cancel listener.
            OperationManager operationMng = blcController.obtain(this, true);
            long requestId = operationMng.getSms(
                    "9999", null);
            // Storing the dialog in progressDialog is what lets onResult later check whether it is
            // still showing. Cancelling it runs SmsCancelListener, which cancels the request by
            // id.
            this.progressDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(
                    this.context,
                    this.context.getString(StringRes.sms_progress_title),
                    this.context.getString(StringRes.sms_progress_message),
                    new SmsCancelListener(this, operationMng, requestId));
            this.dialogShower.showDialog(this.context, this.progressDialog);
        } else {
            // With no network, no request is made and the default notices are shown at once.
            this.showDefaultSmsDialog();
        }
    }

    /**
     * 操作结果监听
     */
    @Override
    public void onResult(int operationType, OperationInfo info,
            long requestId, int reserve) {
        // 检查对话框是否还存在
        if (this.progressDialog != null
                && (this.progressDialog == null || this.progressDialog
                        .isShowing())) {
            // Only operation type 0 with a successful info is used. Any other type, a null or
            // failed info, an empty list, or no unexpired items all fall through to the default
            // notices.
            if (operationType == 0 && info != null
                    && ((BasicInfo) info).isSuccessful()) {
                ArrayList<SmsItem> smsItems = ((SmsInfo) info)
                        .getSmsItems();
                if (smsItems != null) {
                    int size = smsItems.size();
                    if (size > 0) {
                        ArrayList<SmsItem> markSmsItems = new ArrayList<SmsItem>();
                        this.smsDatabase = SmsDatabase
                                .getInstance(this.context);
                        for (int i = 0; i < size; ++i) {
                            SmsItem smsItem = smsItems.get(i);
                            // An item is kept and cached only if its valid period is later than
                            // now. For example, of three items with one expired, two are inserted
                            // and shown with a total of 2.
                            if (smsItem.getValidPeriod() > System
                                    .currentTimeMillis()) {
                                markSmsItems.add(smsItem);
                                // 只缓存未过期的短信
                                this.smsDatabase.insert(
                                        "9999",
                                        smsItem);
                            }
                        }
                        // 关闭数据库连接
                        this.smsDatabase.close();
                        // The total given to the dialog is the number of kept items, not the
                        // number received.
                        size = markSmsItems.size();
                        if (size > 0) {
                            // 反转（取最新的记录）
                            Collections.reverse(markSmsItems);
                            // The cache path uses the first row's refresh time, but fetched items
                            // use the current time as their reference.
                            long referTime = System.currentTimeMillis();
                            // 构建显示对话框
                            Dialog markDialog = this.smsDialogBuilder
                                    .createDialog(markSmsItems, size,
                                            referTime);
                            this.dialogShower.showDialog(this.context,
                                    markDialog);
                            return;
                        }
                    }
                }
            }

            // 展示默认公告类信息
            this.showDefaultSmsDialog();
        }
    }
}
