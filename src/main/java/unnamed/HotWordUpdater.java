package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

/**
 * Checks the server for a newer hot word package, downloads it when the timestamp differs, and
 * records the new timestamp.
 */
public final class HotWordUpdater implements OnOperationResultListener, ContentPanel {
    private Context context;
    private Dialog dialog;
    private String serverTime;
    private String serverUrl;
    private MenuTypeListener listMenuListener;
    private String upgradeInfo;
    /**
     * Stored and passed to the download processor; whether it hides UI is decided there.
     */
    private boolean silentMode;
    /**
     * When true, no dialogs are created and downloads start without a prompt.
     */
    public boolean quietMode = false;
    private SpeechDialogShower dialogShower;
    private InstallCallback downloadCallback = new EmptyDownloadCallback(this);
    public DownloadProcessor downloadProcessor;

    public HotWordUpdater(Context context, SpeechDialogShower dialogShower) {
        this.context = context;
        this.dialogShower = dialogShower;
        downloadProcessor = new DownloadProcessor(this.context, dialogShower);
        downloadProcessor.progressListener = this;
        downloadProcessor.callbackId = -1;
    }

    /**
     * Returns null in quiet mode, so callers must null-check before showing.
     */
    private Dialog createDialog(int titleId, int messageId) {
        if (quietMode) {
            return null;
        }
        return DialogBuilder.createAlertDialog(context, context.getString(titleId), context.getString(messageId));
    }

    @Override
    public final void onDownloadRequested(int result) {
        if (listMenuListener != null) {
            listMenuListener.onTypeSelected(ListMenuDataType.HOTWORD);
        } else {
            MenuManager menuManager = MenuManager.getInstance();
            menuManager.removeItemsOfType(ListMenuDataType.HOTWORD);
        }
        String timestamp = serverTime;
        // The timestamp is saved only after completion, so an interrupted download is retried on
        // the next check.
        PreferenceHelper.settingsStore.put("hotwordtimestamp", timestamp, true);
        String installInfo = upgradeInfo;
        PreferenceHelper.settingsStore.put("hot_word_updating_desc_key", installInfo, true);
    }

    public final void setDownloadCallback(DownloadWatcher watcher) {
        downloadProcessor.notifier = watcher;
    }

    public final void startDownload(String timestamp, String linkUrl) {
        serverUrl = linkUrl;
        serverTime = timestamp;
        silentMode = false;
        DownloadProcessor processor = downloadProcessor;
        InstallCallback installCallback = downloadCallback;
        // The callback is reset before each download so an earlier request's settings do not carry
        // over.
        processor.callbackFlags = null;
        processor.config = installCallback;
        DownloadProcessor processor2 = downloadProcessor;
        processor2.url = linkUrl;
        processor2.downloadType = 6;
        processor2.checkAndDownload(linkUrl, true);
    }

    public final void setListMenuListener(MenuTypeListener listener) {
        listMenuListener = listener;
    }

    public final void checkForUpdate(boolean silent) {
        this.silentMode = silent;
        AppConfig2 config = AppConfig2.getInstance();
        // With no network, the user sees a message and no request is sent.
        if (!config.isNetworkAvailable(context)) {
            dialog = createDialog(ResourceIds.hotwordUpdateTitle, ResourceIds.networkUnavailableMessage);
            if (dialog != null) {
                dialogShower.showDialog(context, dialog);
            }
        } else {
            String hotwordUpdateTime = (String) PreferenceHelper.settingsStore.get("hotwordtimestamp");
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("HotWordUpdate", "HotWord local time = " + hotwordUpdateTime);
            }
            Context context = this.context;
            AppConfig2 config2 = AppConfig2.getInstance();
            AppConfig appConfig = config2.getAppConfig();
            BlcController controller = BlcController.newInstance(context, config2, appConfig);
            OperationManager operationManager = controller.obtain(this, true);
            // Type 4 requests hot words and passes the local timestamp so the server can compare
            // versions; a null timestamp is sent as is.
            long operationId = operationManager.getDownRes(4, null, null, null, hotwordUpdateTime, -1);
            String title = context.getString(ResourceIds.hotwordUpdateTitle);
            String message = context.getString(ResourceIds.checkingMessage);
            // Cancelling the progress dialog cancels this specific server operation.
            CancelDownloadListener cancelListener = new CancelDownloadListener(this, operationManager, operationId);
            Dialog dialog2 = null;
            if (!quietMode) {
                dialog2 = DialogBuilder.createIndeterminateProgressDlg(context, title, message, cancelListener);
            }
            dialog = dialog2;
            if (dialog != null) {
                dialogShower.showDialog(context, dialog);
            }
        }
    }

    @Override
    public final void onResult(int errorCode, OperationInfo operationInfo, long contentId, int callbackId) {
        // Dismisses the "checking" dialog before any result dialog is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (errorCode == 0) {
            HotWordInfo hotWordInfo = (HotWordInfo) operationInfo;
            if (hotWordInfo != null && hotWordInfo.isSuccessful()) {
                serverUrl = hotWordInfo.getLinkUrl();
                upgradeInfo = hotWordInfo.getUpgradeInfo();
                serverTime = hotWordInfo.getTime();
                // A response missing the time or URL is treated as "no update", and the check time
                // is still recorded.
                if (TextUtils.isEmpty(serverTime) || TextUtils.isEmpty(serverUrl)) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("HotWordUpdate", "mServerTimeStamp or mServerUrl is empty");
                    }
                    dialog = createDialog(ResourceIds.hotwordUpdateTitle, ResourceIds.noUpdateMessage);
                    if (dialog != null) {
                        dialogShower.showDialog(context, dialog);
                    }
                    long currentTime = System.currentTimeMillis();
                    PreferenceHelper.settingsStore.put("hot_words_update_time", Long.valueOf(currentTime), true);
                    return;
                }
                String currentTimestamp = (String) PreferenceHelper.settingsStore.get("hotwordtimestamp");
                // Any difference in timestamp, not just a newer one, triggers a download.
                if (!serverTime.equals(currentTimestamp)) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("HotWordUpdate", "time stamp is different, start download");
                    }
                    DownloadProcessor processor = downloadProcessor;
                    InstallCallback installCallback = downloadCallback;
                    processor.callbackFlags = null;
                    processor.config = installCallback;
                    if (quietMode) {
                        DownloadProcessor processor2 = downloadProcessor;
                        String downloadSource = serverUrl;
                        processor2.url = downloadSource;
                        processor2.downloadType = 6;
                        processor2.checkAndDownload(downloadSource, true);
                        return;
                    }
                    downloadProcessor.start(6, context.getString(ResourceIds.hotwordUpdateTitle), context.getString(ResourceIds.downloadMessage), serverUrl, silentMode);
                    return;
                }
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("HotWordUpdate", "time stamp is same");
                }
                dialog = createDialog(ResourceIds.hotwordUpdateTitle, ResourceIds.noUpdateMessage);
                if (dialog != null) {
                    dialogShower.showDialog(context, dialog);
                    return;
                }
                return;
            }
        }
        // Reached for non-zero error codes and for a null or unsuccessful info.
        dialog = createDialog(ResourceIds.hotwordUpdateTitle, ResourceIds.updateFailedMessage);
        if (dialog != null) {
            dialogShower.showDialog(context, dialog);
        }
    }
}
