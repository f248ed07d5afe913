/*
 * Checks for an application update over the network and guides the user through the outcome with
 * dialogs. checkUpdate starts a version request and shows a cancellable progress dialog, and the
 * answer arrives in onResult. onResult passes the update data to handleUpdateInfo, which
 * recommendUpdate also calls directly. handleUpdateInfo shows an information dialog, starts a
 * download through downloadProcessor, or creates an assistant via ThirdAssistantFactory. All these
 * steps share the single dialog field, and on the result paths a showing dialog is dismissed
 * before it is replaced.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.TelephoneMessageUtils;

public class UpdateChecker implements OnOperationResultListener, ContentPanel {
    private static final String TAG;
    /**
     * Set by recommendUpdate and prepareThirdAssistant; handleUpdateInfo reads the value from info
     * instead.
     */
    private int thirdAssistant;
    /**
     * The assistant chosen for the current update, or null when the factory returns none.
     */
    private ThirdAssistantUpdater assistant;
    private Context context;
    private SpeechDialogShower callback;
    private DownloadProcessor downloadProcessor;
    private MenuTypeListener listener;
    /**
     * Passed back to showToastTip on each launch failure and replaced by what that call returns.
     */
    private Toast toast;
    private boolean running = true;
    /**
     * Package-visible so that PackageLinkClickListener can dismiss it; each new dialog this class
     * shows replaces it.
     */
    Dialog dialog;

    static {
        TAG = UpdateChecker.class.getSimpleName();
    }

    public UpdateChecker(Context context, SpeechDialogShower callback) {
        this.context = context;
        this.callback = callback;
        this.downloadProcessor = new DownloadProcessor(context, callback);
        this.downloadProcessor.progressListener = this;
        this.downloadProcessor.callbackId = -1;
    }

    public final void setDownloadCallback(DownloadWatcher downloadWatcher) {
        this.downloadProcessor.notifier = downloadWatcher;
    }

    public final void setUpdateListener(MenuTypeListener menuTypeListener) {
        this.listener = menuTypeListener;
    }

    private void handleUpdateInfo(UpdateInfo info) {
        if (info != null) {
            // A missing download URL is handled like NoNeed: the user sees the information text
            // and no download starts.
            if (UpdateType.NoNeed == info.getUpdateType() || info.getDownloadUrl() == null) {
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                // Null or empty text is replaced by a default so that the dialog always has a
                // message.
                if (info.getUpdateInfo() == null || info.getUpdateInfo().length() == 0) {
                    info.setUpdateInfo(this.context.getString(ResourceIds.noUpdateInfo));
                }
                this.dialog = createInstallDialog(info.getUpdateInfo());
                this.callback.showDialog(this.context, this.dialog);
            } else {
                if (info.getUpdateInfo() == null || info.getUpdateInfo().length() == 0) {
                    info.setUpdateInfo(this.context.getString(ResourceIds.updateInfoDefault));
                }
                int thirdAssistant = info.getThirdAssistant();
                DebugLog.i(TAG, "thirdAssistant: " + thirdAssistant);
                // Assistant types need a minimum SDK level, 7 for type 2 and 4 for type 1;
                // otherwise 0 is used. For example, SDK 5 turns type 2 into 0, while type 1 stays
                // 1.
                int sdkVersion = TelephoneMessageUtils.getTelephoneSDKVersionInt();
                int temp = thirdAssistant;
                if (sdkVersion < 7 && thirdAssistant == 2) {
                    temp = 0;
                } else if (sdkVersion < 4 && thirdAssistant == 1) {
                    temp = 0;
                }
                this.assistant = ThirdAssistantFactory.createInstance(temp);
                // When the factory gives no assistant, the download goes through
                // downloadProcessor; a non-null assistant is only stored here.
                if (this.assistant == null) {
                    if (this.dialog != null && this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                    this.downloadProcessor.start(3, this.context.getString(ResourceIds.updateTitle), info.getUpdateDetail(), info.getDownloadUrl(), true);
                }
            }
        } else {
            // Null info gets the same failure dialog that onResult shows for a non-zero result.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.updateTitle), this.context.getString(ResourceIds.updateCheckFailed));
            this.callback.showDialog(this.context, this.dialog);
        }
    }

    /**
     * Builds an UpdateInfo of type Recommend from the arguments and runs it through
     * handleUpdateInfo, so a null downloadUrl shows the information dialog instead of downloading.
     */
    public final void recommendUpdate(String downloadUrl, String updateInfo, int thirdAssistant, String updateDetail) {
        this.thirdAssistant = thirdAssistant;
        UpdateInfo info = new UpdateInfo();
        info.setDownloadUrl(downloadUrl);
        info.setUpdateInfo(updateInfo);
        info.setThirdAssistant(thirdAssistant);
        info.setUpdateDetail(updateDetail);
        info.setUpdateType(UpdateType.Recommend);
        handleUpdateInfo(info);
    }

    /**
     * Builds the information dialog with the message and an OK button that only closes it. The
     * link line gets clickable text only when the package named by wechatPackageName is installed
     * with a major version below 5; version 5 or higher hides the line.
     */
    private Dialog createInstallDialog(String message) {
        View dialogView = LayoutInflater.from(this.context).inflate(LayoutIds.updateDialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
        dialogBuilder.setTitle(ResourceIds.updateTitle);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(ResourceIds.ok, null);
        dialogBuilder.setView(dialogView);
        TextView viewById = (TextView) dialogView.findViewById(ViewIds.wechatLink);
        String wechatName = this.context.getString(ResourceIds.wechatPackageName);
        try {
            if (AppUtils.getAppMajorVersion(this.context, wechatName) >= 5) {
                // 8 is View.GONE.
                viewById.setVisibility(8);
                return dialogBuilder.create();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return dialogBuilder.create();
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = this.context.getPackageManager().getApplicationInfo(wechatName, 0);
        } catch (PackageManager.NameNotFoundException e2) {
            viewById.setVisibility(8);
            return dialogBuilder.create();
        }
        if (applicationInfo == null) {
            viewById.setVisibility(8);
            return dialogBuilder.create();
        }
        String text = this.context.getString(ResourceIds.wechatLinkText);
        SpannableString spanableInfo = new SpannableString(text);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and both the click span and the underline cover the
        // whole text.
        spanableInfo.setSpan(new PackageLinkSpan(this, new PackageLinkClickListener(this, wechatName)), 0, text.length(), 33);
        spanableInfo.setSpan(new UnderlineSpan(), 0, text.length(), 33);
        viewById.setText(spanableInfo);
        // LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan.
        viewById.setMovementMethod(LinkMovementMethod.getInstance());
        return dialogBuilder.create();
    }

    /**
     * Without a network, only an error dialog is shown. Otherwise a version request starts, and
     * its result arrives in onResult because this object is passed to obtain.
     */
    public final void checkUpdate() {
        ImeEnvironment ime = ImeEnvironment.getInstance();
        if (ime.isNetworkAvailable(this.context)) {
            OperationManager blcController = BlcController.newInstance(this.context, ime, ime.getAppConfig()).obtain(this, true);
            long requestId = blcController.checkVersion(false);
            // Cancelling the progress dialog cancels the request by requestId through
            // CancelOperationListener.
            this.dialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(this.context, this.context.getString(ResourceIds.updateTitle), this.context.getString(ResourceIds.checkingUpdate), new CancelOperationListener(this, blcController, requestId));
            this.callback.showDialog(this.context, this.dialog);
            return;
        }
        this.dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.networkErrorTitle), this.context.getString(ResourceIds.networkUnavailable));
        this.callback.showDialog(this.context, this.dialog);
    }

    /**
     * Tries to open a specific activity in the given package with the VIEW action, the BROWSABLE
     * category and a fixed URL; if launchActivity returns false, a toast reports the failure.
     */
    protected final void openWechatQrCode(String packageName) {
        String[] category = new String[]{"android.intent.category.BROWSABLE"};
        if (!AppUtils.launchActivity(this.context, packageName, "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", "android.intent.action.VIEW", category, "http://weixin.qq.com/r/EXAMPLE")) {
            this.toast = DisplayUtils.showToastTip(this.context, this.toast, ResourceIds.wechatLaunchFailed);
        }
    }

    @Override
    public void onResult(int ResultCode, OperationInfo paramOperationInfo, long globalId, int CallbackId) {
        // ResultCode 0 carries the update data as the OperationInfo; any other code dismisses the
        // progress dialog and shows a failure message.
        if (ResultCode == 0) {
            handleUpdateInfo((UpdateInfo) paramOperationInfo);
        } else {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.updateTitle), this.context.getString(ResourceIds.updateCheckFailed));
            this.callback.showDialog(this.context, this.dialog);
        }
    }

    public final void resume() {
        if (this.assistant != null) {
        }
    }

    public final void stop() {
        if (this.assistant != null) {
        }
        this.running = false;
    }

    @Override
    public final void onDownloadRequested(int arg1) {
        // arg1 is not used. With a listener, the UPDATE type is reported to it; otherwise UPDATE
        // items are removed from the shared menu.
        if (this.listener != null) {
            this.listener.onTypeSelected(ListMenuDataType.UPDATE);
        } else {
            MenuManager.getInstance().removeItemsOfType(ListMenuDataType.UPDATE);
        }
    }

    public final void prepareThirdAssistant(UpdateInfo info) {
        this.thirdAssistant = info.getThirdAssistant();
        DebugLog.i(TAG, "thirdAssistant: " + this.thirdAssistant);
        int sdkVersion = TelephoneMessageUtils.getTelephoneSDKVersionInt();
        // Applies the same SDK rule as handleUpdateInfo, but a disallowed type creates no
        // assistant instead of falling back to 0, and assistant keeps its previous value.
        if ((sdkVersion >= 7 || this.thirdAssistant != 2) && (sdkVersion >= 4 || this.thirdAssistant != 1)) {
            this.assistant = ThirdAssistantFactory.createInstance(this.thirdAssistant);
            if (this.assistant != null) {
            }
        }
    }
}
