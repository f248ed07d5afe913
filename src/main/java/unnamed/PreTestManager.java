/*
 * Drives the pre-test and update dialogs of the input method. showDialog builds one dialog per
 * numeric type, keeps it in dialog and dialogType, and registers this object as click and cancel
 * handler, so onClick and onCancel act on whichever type was shown last. On a positive press,
 * types 1 and 2 open ActivationActivity, and type 8 downloads the update. Type 3 checks the SD
 * card and network, then shows a spinner and starts a version check whose answer arrives in
 * onResult and is passed on through handler. Dialogs and activities go through the UI controller
 * when one is set; otherwise they are shown from context.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.pretest.ActivationActivity;
import com.iflytek.util.DebugLog;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class implements pre test status check
 */
public final class PreTestManager implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, OnOperationResultListener, ContentPanel, SpeechDialogShower {
    private static String TAG = "PreTestManager";
    private static boolean validated = false;
    private static long lastCheckTime = 0;
    /**
     * Set when a version check starts; onCancel and the negative button use it with operationId to
     * cancel that check.
     */
    private OperationManager operationManager;
    /**
     * Only one dialog is tracked at a time; showDialog dismisses and drops the previous one before
     * building the next.
     */
    private AlertDialog dialog;
    /**
     * Type of the dialog last passed to showDialog; click and cancel handling switch on it.
     */
    private int dialogType;
    private Context context;
    /**
     * When non-null, dialogs and launches are routed through this controller, and several button
     * presses notify it.
     */
    private InputMethodUiController listener;
    /**
     * Filled by onResult after a successful type 4 operation; types 8 and 9 read its text, and
     * type 8 also reads its download URL.
     */
    private UpdateInfo updateInfo;
    /**
     * Receives message 1 after an update result and message 2 after a failed operation.
     */
    private Handler handler;
    private AppConfig appConfig;
    private long operationId;


    /**
     * Returns true after two debug logs, without performing any check.
     */
    public static boolean isPreTestValid() {
        DebugLog.d(TAG, "startPreTestValidate __1__");
        DebugLog.d(TAG, "startPreTestValidate not PreTestVersion");
        return true;
    }

    /**
     * Parses overdueDate with the pattern yyyy-MM-dd HH:mm:ss and returns true only when the
     * current time is strictly after it. A null or malformed value is logged as an error and gives
     * false.
     */
    public static boolean isOverdue2(String overdueDate) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date deadline = formatter.parse(overdueDate);
            Date currentDate = new Date();
            if (DebugLog.isDebugLogging()) {
                // Date.getDate returns only the day of the month, so the log shows just that
                // number.
                DebugLog.i(TAG, "isOverdue() check start, currentDate is " + currentDate.getDate());
            }
            if (currentDate.after(deadline)) {
                return true;
            }

        } catch (Exception e) {
            DebugLog.e(TAG, "isOverdue error", e);
        }
        return false;
    }

    /**
     * Upper-cases id and hashes it together with a fixed constant through
     * PreTestValidator.md5Short; a null id throws NullPointerException.
     */
    public static String computeKey(String id) {
        return PreTestValidator.md5Short(id.toUpperCase(), "2013-10-08 23:59:59");
    }

    /**
     * Set dialogType dialog, with pre test status message and hints
     */
    private void showDialog(int dialogType) {
        // The earlier dialog is dismissed and dropped first, so callbacks never act on two dialogs
        // at once.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // dialogType is stored before the switch, so an unknown type still replaces it even though
        // nothing is shown.
        this.dialogType = dialogType;
        String title = "";
        String message = "";
        String buttonPositive = null;
        String buttonNegative = null;
        // Types 1 to 3 and 8 get OK and Cancel, while types 4, 5, 7, 9, 10 and 12 get only OK.
        // Type 6 is a spinner with only Cancel, and type 11 or any other value logs and returns.
        switch (this.dialogType) {
            case 1:
                title = context.getString(R.string.pretest_title);
                message = context.getString(R.string.pretest_expired_message);
                buttonPositive = context.getString(R.string.button_ok);
                buttonNegative = context.getString(R.string.button_cancel);
                break;
            case 2:
                title = context.getString(R.string.pretest_title);
                message = context.getString(R.string.pretest_unsupported_message);
                buttonPositive = context.getString(R.string.button_ok);
                buttonNegative = context.getString(R.string.button_cancel);
                break;
            case 3:
                title = context.getString(R.string.pretest_title);
                message = context.getString(R.string.pretest_update_message);
                buttonPositive = context.getString(R.string.button_ok);
                buttonNegative = context.getString(R.string.button_cancel);
                break;
            case 4: // SD card unavailable
                title = context.getString(R.string.tip_title);
                message = context.getString(R.string.sdcard_unavailable_message);
                buttonPositive = context.getString(R.string.button_ok);
                break;
            case 5: // no network connection
                title = context.getString(R.string.tip_title);
                message = context.getString(R.string.network_unavailable_message);
                buttonPositive = context.getString(R.string.button_ok);
                break;
            case 6: // waiting for the version check
                // Type 6 builds its ProgressDialog here, so the AlertDialog builder below is
                // skipped for it.
                dialog = new ProgressDialog(context);
                dialog.setIcon(0);
                ((ProgressDialog) dialog).setTitle(context.getString(R.string.update_title));
                ((ProgressDialog) dialog).setMessage(context.getString(R.string.update_checking_message));
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                buttonNegative = context.getString(R.string.button_cancel);
                break;
            case 7:
                title = context.getString(R.string.update_title);
                message = context.getString(R.string.update_required_message);
                buttonPositive = context.getString(R.string.button_ok);
                break;
            case 8: // update available, positive button downloads it
                title = context.getString(R.string.update_title);
                // Types 8 and 9 need updateInfo set beforehand, which onResult does.
                message = updateInfo.getUpdateInfo();
                buttonPositive = context.getString(R.string.button_ok);
                buttonNegative = context.getString(R.string.button_cancel);
                break;
            case 9:
                title = context.getString(R.string.update_title);
                message = updateInfo.getUpdateInfo();
                buttonPositive = context.getString(R.string.button_ok);
                break;
            case 10:
                title = context.getString(R.string.update_title);
                message = context.getString(R.string.update_invalid_message);
                buttonPositive = context.getString(R.string.button_ok);
                break;
            case 12:
                title = context.getString(R.string.update_title);
                message = context.getString(R.string.sdcard_unavailable_message);
                buttonPositive = context.getString(R.string.button_ok);
                break;
            default:
                DebugLog.d(TAG, "show dialog unkown type=" + dialogType);
                return;
        }
        // Only types other than 6 reach the builder, because dialog was cleared at the start.
        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(message);
            dialog = dialogBuilder.create();
        }
        if (buttonPositive != null) {
            // Buttons are added after creation so that both the progress and the alert branch
            // share them; this object handles the presses and switches on dialogType.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonPositive, this);
        }
        if (buttonNegative != null) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, buttonNegative, this);
        }
        // A cancel through the back key or an outside touch reaches onCancel, which also stops a
        // running version check when the dialog is type 6.
        dialog.setOnCancelListener(this);
        if (listener != null) {
            listener.showDialog(dialog);
        } else {
            dialog.show();
        }
    }

    @Override
    public final void onDownloadRequested(int callbackId) {
        if (listener != null) {
            listener.onEditorChanged();
        }
    }

    @Override
    public final void showDialog(Context unused, Dialog dialog) {
        if (listener != null) {
            listener.showDialog(dialog);
        } else {
            dialog.show();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void launchActivity(Context context, Class activityClass) {
        if (listener != null) {
            listener.startServiceByClass(activityClass);
        } else {
            Intent activateIntent = new Intent(context, activityClass);
            // The flags are distinct bits, so adding them gives the same value as OR-ing them.
            activateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(activateIntent);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onEditorChanged();
        }
        if (dialogType == 6 && operationManager != null) {
            operationManager.cancel(operationId);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE,
        // matching the buttons set in showDialog.
        if (which == -1) {
            switch (this.dialogType) {
                case 1:
                case 2:
                    // The prompt is closed before the activation screen opens, and extra_version 0
                    // is passed to that screen.
                    if (this.dialog != null) {
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        this.dialog = null;
                    }
                    Intent intent = new Intent(context, ActivationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_version", 0);
                    context.startActivity(intent);
                    break;
                case 3:
                    // The version check needs an SD card and then a network; each failure shows
                    // its own tip dialog, type 4 or 5, instead.
                    if (!SDCardHelper.checkSDCardStatus()) {
                        showDialog(4);
                    } else if (!new ConnectionManager(context).isNetworkConnected()) {
                        showDialog(5);
                    } else {
                        showDialog(6);
                        // A new operation manager is obtained for each check with this as result
                        // listener, and the returned id is kept so that cancel can target it.
                        operationManager = BlcController.newInstance(context, ImeEnvironment.clearProxySettings(), appConfig).obtain(this, false);
                        operationId = operationManager.checkVersion(false);
                    }
                    break;
                case 4:
                case 5:
                case 7:
                    if (listener != null) {
                        listener.onEditorChanged();
                    }
                    break;
                case 9:
                case 10:
                    if (listener != null) {
                        listener.onEditorChanged();
                    }
                    break;
                case 12:
                    if (listener != null) {
                        listener.onEditorChanged();
                    }
                    break;
                case 8:
                    // Type 8 downloads the update with this object as progress listener. The
                    // notifier is the controller's status view, or a standalone DownloadWatcher
                    // when there is no controller.
                    DownloadProcessor processor = new DownloadProcessor(context, this);
                    processor.progressListener = this;
                    processor.callbackId = -1;
                    processor.notifier = listener == null ? new DownloadWatcher(context) : listener.getSpeechStatusView();
                    processor.start(3, null, null, updateInfo.getDownloadUrl(), false);
                    break;
                default:
                    break;
            }
        } else if (which == -2) {
            switch (this.dialogType) {
                case 3:
                case 2:
                case 1:
                case 8:
                    if (listener != null) {
                        listener.clearInputState();
                    }
                    break;
                // Cancelling the spinner also stops the pending version check before clearing the
                // input state.
                case 6:
                    if (operationManager != null) {
                        operationManager.cancel(operationId);
                    }
                    if (listener != null) {
                        listener.clearInputState();
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onResult(int result, OperationInfo operationInfo, long operationId, int operationType) {
        if (result == 0) {
            if (operationType == 4) {
                updateInfo = (UpdateInfo) operationInfo;
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }
}
