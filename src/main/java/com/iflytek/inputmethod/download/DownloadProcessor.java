/*
 * Drives one download request from start to a queued, resumed or reopened task. start() stores the
 * type, title, message and URL, may log a start event, then either shows a confirm dialog whose
 * listeners receive this processor and the type, or calls checkAndDownload() directly.
 * checkAndDownload() asks DownloadManager whether storage and network pass, logs and optionally
 * reports the two failure codes, and otherwise looks up any task for the URL to decide between
 * re-watching, restarting, offering to open the file, resuming or adding. dispatchDownload()
 * attaches a lazily created DownloadWatcher, and startDownload() chooses the target folder and the
 * add or resume call per type. Public fields such as origin, callbackFlags, config and
 * progressListener are only read here, so they take effect only if assigned before start().
 */
package com.iflytek.inputmethod.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.util.TreeMap;

import unnamed.AdapterConstants;
import unnamed.CancelClickListener;
import unnamed.CancelListener3;
import unnamed.ConfirmClickListener;
import unnamed.ContentPanel;
import unnamed.DownloadResultCallback;
import unnamed.DownloadSourceTags;
import unnamed.DownloadWatcher;
import unnamed.FinishCallback;
import unnamed.ImeEnvironment;
import unnamed.InstallCallback;
import unnamed.OpenFileClickListener;
import unnamed.ResourceIds;
import unnamed.SpeechDialogShower;
import unnamed.StrokePackageUtils;
import unnamed.WatchCallback;

/**
 * download processor.
 */
public final class DownloadProcessor {
    /**
     * Where the user started a download; reported with the download's start.
     */
    public enum DownloadOrigin {
        /**
         * AD maps to its own tag, but shouldReportStart excludes that tag, so downloads started
         * from an ad never log a start event.
         */
        AD, MESSAGE, RECOMMEND_BANNER, RECOMMEND_NORMAL, RECOMMEND_HOT_WORD
    }

    public Context context;
    public String url;
    public FinishCallback callbackFlags;
    public SpeechDialogShower dialogManager;
    public DownloadResultCallback statusListener;
    /**
     * Set by start(), falling back to a default string when null; used as every dialog title,
     * passed to the watcher and given to some add() calls.
     */
    private String title;
    private String message;
    public Dialog dialog;
    public DownloadOrigin origin;
    /**
     * Created on the first dispatchDownload call and reused for all later calls on this processor.
     */
    public DownloadWatcher notifier;
    public InstallCallback config;
    /**
     * Defaults to 3 until start() overwrites it; recordFailure and shouldReportStart act only when
     * it is 8.
     */
    public int downloadType = 3;
    /**
     * Passed to progressListener.onDownloadRequested after a request gets past the storage and
     * network check.
     */
    public int callbackId;
    public ContentPanel progressListener;
    public WatchCallback cancelListener;

    public DownloadProcessor(Context context, SpeechDialogShower dialogShower) {
        this.context = context;
        dialogManager = dialogShower;
    }

    /**
     * Query the error information according to the errcode
     */
    public static String getErrorMessage(Context context, int errorCode) {
        // Codes 1 to 699 all share the errorMsgHttp string; 0, 900 and each listed 8017xx and
        // 8018xx code have their own string, and anything else, including negatives and 700 to
        // 899, gets the default string.
        String errorMsg = null;
        if (errorCode > 0 && errorCode < 700) {
            int resId = ResourceIds.errorMsgHttp;
            errorMsg = context.getString(resId);
        } else {
            int resId = 0;
            switch (errorCode) {
            case 0:
                resId = ResourceIds.errorMsg0;
                break;
            case 900:
                resId = ResourceIds.errorMsg900;
                break;
            case 801701:
                resId = ResourceIds.errorMsg801701;
                break;
            case 801702:
                resId = ResourceIds.errorMsg801702;
                break;
            case 801703:
                resId = ResourceIds.errorMsg801703;
                break;
            case 801801:
                resId = ResourceIds.errorMsg801801;
                break;
            case 801802:
                resId = ResourceIds.errorMsg801802;
                break;
            case 801803:
                resId = ResourceIds.errorMsg801803;
                break;
            case 801811:
                resId = ResourceIds.errorMsg801811;
                break;
            case 801812:
                resId = ResourceIds.errorMsg801812;
                break;
            case 801813:
                resId = ResourceIds.errorMsg801813;
                break;
            case 801814:
                resId = ResourceIds.errorMsg801814;
                break;
            case 801815:
                resId = ResourceIds.errorMsg801815;
                break;
            case 801816:
                resId = ResourceIds.errorMsg801816;
                break;
            default:
                resId = ResourceIds.errorMsgDefault;
            }
            errorMsg = context.getString(resId);
        }

        return errorMsg;
    }

    /**
     * Only type 8 downloads are logged; for code 900 the appended text is "errorcode:900".
     */
    private void recordFailure(int errorCode) {
        if (downloadType == 8) {
            TreeMap params = new TreeMap();
            params.put("key_oplog_action", "DownloadApp_Fail");
            params.put("key_oplog_append", "errorcode:" + errorCode);
            IFlyLogger.collect(8, params);
        }
    }

    /**
     * ignoreErr skips registering the watcher, so no completion or install handling is attached;
     * isRecheck selects resume by id instead of adding a new task.
     */
    private void startDownload(int downloadType, String url, long id, boolean isRecheck, boolean ignoreErr) {
        if (!ignoreErr) {
            dispatchDownload(downloadType, url);
        }
        switch (downloadType) {
        case 2:
        case 6:
            DownloadManager.getInstance().add(url,
                    SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, downloadType, false);
            break;
        case 5:
            // Type 5 goes to the stroke map zip path with no title, unlike the temp-folder types.
            DownloadManager.getInstance().add(null, url,
                    StrokePackageUtils.getStrokeMapZipPath(), false, false,
                    downloadType, false, false, true);
            break;
        case 7:
        case 9:
        case 13:
            // checkAndDownload passes a real task id whenever isRecheck is true and -1 only when
            // it is false, so resume() never receives -1 from there.
            if (isRecheck) {
                DownloadManager.getInstance().resume(id);
            } else {
                DownloadManager.getInstance().add(url,
                        SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, downloadType,
                        true);
            }
            break;
        case 11:
        case 12:
            DownloadManager manager = DownloadManager.getInstance();
            // The adapter directory is created when absent so the target path exists before the
            // task is queued.
            String path = ImeEnvironment.imeMobileAdapterDir + AdapterConstants.adapterDirectory;
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            manager.add(url,
                    path,
                    false, false, downloadType, false);
            break;
        case 14:
            if (isRecheck) {
                DownloadManager.getInstance().resume(id);
            } else {
                // Only type 14 and the default branch pass the title to the manager.
                DownloadManager.getInstance().add(title, url,
                        SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false,
                        downloadType, true, false, true);
            }
            break;
        case 15:
            if (isRecheck) {
                DownloadManager.getInstance().resume(id);
            } else {
                DownloadManager.getInstance().add(url,
                        SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false,
                        downloadType, true);
            }
            break;
        default:
            if (isRecheck) {
                DownloadManager.getInstance().resume(id);
            } else {
                DownloadManager.getInstance().add(title, url,
                        SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false,
                        downloadType, true, false, false);
            }
        }
    }

    /**
     * Queues the download of a backed-up settings file (type 10); a DownloadWatcher follows it.
     */
    public static void registerSettingsUrl(String url) {
        // Issues the same add() call as downloadToTempWithType10.
        DownloadManager.getInstance().add(url,
                SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, 10, false);
    }

    /**
     * Queues the download of a backed-up user dictionary (type 4); a DownloadWatcher follows it.
     */
    public static void registerUserDictUrl(String url) {
        // Issues the same add() call as downloadToTemp.
        DownloadManager.getInstance().add(url,
                SDCardHelper.getExternalStorageDirectory() + "/download/temp", false, false, 4, false);
    }

    /**
     * Adds 1 to a fixed counter per operation and direction: operation 8 counts under "1050" when
     * entering and "1051" otherwise, 1001 under "1048" or "1049", and any other operation logs
     * nothing.
     */
    public static void collectStatistic(int operation, boolean enter) {
        switch (operation) {
        case 8:
            if (enter) {
                IFlyLogger.collect(3, "1050", 1L);
            } else {
                IFlyLogger.collect(3, "1051", 1L);
            }
            break;
        case 1001:
            if (enter) {
                IFlyLogger.collect(3, "1048", 1L);
            } else {
                IFlyLogger.collect(3, "1049", 1L);
            }
            break;
        default:
            break;
        }
    }

    public static void downloadToTemp(String url) {
        DownloadManager.getInstance().add(url,
                SDCardHelper.getExternalStorageDirectory() + "/download/temp", false,
                false, 4, false);
    }

    public static void downloadToTempWithType10(String url) {
        DownloadManager.getInstance().add(url,
                SDCardHelper.getExternalStorageDirectory() + "/download/temp", false,
                false, 10, false);
    }

    /**
     * Type 2 gets a finish watch with the flag false, types 6, 7, 9, 13, 14 and 15 an install
     * watch carrying config, and every other type a finish watch with the flag true; it returns
     * true in every case.
     */
    private boolean dispatchDownload(int downloadType, String url) {
        if (notifier == null) {
            notifier = new DownloadWatcher(context);
        }

        switch (downloadType) {
        case 2:
            notifier.watchFinish(downloadType, url, title, false, callbackFlags, dialogManager);
            break;
        case 5:
            notifier.watchFinish(downloadType, url, title, true, callbackFlags, dialogManager);
            break;
        case 6:
        case 7:
        case 9:
        case 13:
        case 14:
        case 15:
            notifier.watchInstall(downloadType, url, title, config, dialogManager);
            break;
        default:
            notifier.watchFinish(downloadType, url, title, true, callbackFlags, dialogManager);
            break;
        }
        return true;
    }

    /**
     * A null origin yields null, which makes shouldReportStart return false.
     */
    private String getOplogContext() {
        String context = null;
        if (origin != null) {
            switch (origin) {
            case MESSAGE:
                context = DownloadSourceTags.FROM_MESSAGE;
                break;
            case RECOMMEND_BANNER:
                context = DownloadSourceTags.FROM_RECOMMEND_BANNER;
                break;
            case RECOMMEND_NORMAL:
                context = DownloadSourceTags.FROM_RECOMMEND_NORMAL;
                break;
            case AD:
                context = DownloadSourceTags.FROM_AD;
                break;
            case RECOMMEND_HOT_WORD:
                context = DownloadSourceTags.FROM_RECOMMEND_HOT_WORD;
                break;
            default:
                break;
            }
        }

        return context;
    }

    /**
     * True only for type 8 with a non-ad origin when the URL has no task, or its task is not in
     * status 0, 1 or 2 and is not a status-3 task whose file is complete. Example: status 3, file
     * of 500 bytes, total 500 gives false; if that file was deleted it gives true.
     */
    public final boolean shouldReportStart() {
        boolean result = false;
        String originStr = getOplogContext();
        if (originStr != null && downloadType == 8
                && !originStr.equals(DownloadSourceTags.FROM_AD)) {
            DownloadInfo info = DownloadManager.getInstance().query(url);
            if (info == null) {
                result = true;
            } else {
                int status = info.getStatus();

                if (status != 1
                        && status != 2
                        && status != 0) {
                    if (status == 3
                            && !TextUtils.isEmpty(info.getFilePath())) {
                        File downFile = new File(info.getFilePath());
                        if (downFile.exists()
                                && downFile.length() == info.getTotleBytes()) {
                            // result is still false at this point.
                            return result;
                        }
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    public final void start(int type, String title, String message, String url, boolean needDialog) {
        this.downloadType = type;
        this.title = (title == null) ? this.context.getString(ResourceIds.defaultDownloadTitle) : title;
        this.message = (message == null) ? this.context.getString(ResourceIds.defaultDownloadMessage) : message;
        this.url = url;

        // The start event is logged before any dialog appears, so it is recorded even if the user
        // then cancels.
        if (shouldReportStart()) {
            TreeMap params = new TreeMap();
            params.put("key_oplog_action", "DownloadApp_Start");
            // The URL is filtered by LogUtils.patternFilter and joined to the origin tag with
            // DownloadSourceTags.DELIMITER.
            params.put("key_oplog_append", "url:" + LogUtils.patternFilter(url) + DownloadSourceTags.DELIMITER +
                    "context:" + getOplogContext());
            IFlyLogger.collect(8, params);
        }

        if (needDialog) {
            String okTips = this.context.getString(ResourceIds.confirmButtonText);
            String cancelTips = this.context.getString(ResourceIds.cancelButtonText);
            // Type 3 replaces both button texts with the install-specific ones.
            if (type == 3) {
                okTips = this.context.getString(ResourceIds.installConfirmButtonText);
                cancelTips = this.context.getString(ResourceIds.installCancelButtonText);
            }
            dialog = (AlertDialog) DialogBuilder.createDecisionDialog(this.context,
                    this.title,
                    this.message,
                    new ConfirmClickListener(this, type),
                    okTips,
                    new CancelClickListener(this, type),
                    cancelTips,
                    new CancelListener3(this, type));
            dialogManager.showDialog(this.context, dialog);
        } else {
            // Without a dialog the check runs at once with ignoreErr false, so error dialogs and
            // the watcher are both active.
            checkAndDownload(url, false);
        }
    }

    /**
     * ignoreErr suppresses every dialog and watcher registration here, but check failures are
     * still passed to recordFailure.
     */
    public final void checkAndDownload(String url, boolean ignoreErr) {
        DownloadManager manager = DownloadManager.getInstance();
        // Only 900 and 801801 stop the request; any other returned value is treated as a pass.
        int checkResult = manager.checkSdAndNet(context);

        switch (checkResult) {
            case 900:
                if (!ignoreErr) {
                    dialog = (AlertDialog) DialogBuilder.
                            createAlertDialog(context, title,
                                    context.getString(ResourceIds.checkFailedMsg900));
                    dialogManager.showDialog(context, dialog);
                }
                recordFailure(checkResult);
                break;

            case 801801:
                if (!ignoreErr) {
                    dialog = (AlertDialog) DialogBuilder.
                            createAlertDialog(context, title,
                                    context.getString(ResourceIds.errorMsg801801));
                    dialogManager.showDialog(context, dialog);
                }
                recordFailure(checkResult);
                break;

            default:
                DownloadInfo info = manager.query(url);
                if (info != null) {
                    // Statuses 0, 1 and 2 only re-register the watcher; no task is added,
                    // restarted or resumed.
                    switch (info.getStatus()) {
                        case 0:
                        case 1:
                        case 2:
                            if (!ignoreErr) {
                                dispatchDownload(downloadType, url);
                            }
                            break;

                        case 3:
                            // A status-3 task with an empty file path is left untouched.
                            if (!TextUtils.isEmpty(info.getFilePath())) {
                                // The file counts as complete only if it exists and its length
                                // equals the recorded total bytes; then the user is offered to
                                // open it instead of downloading again.
                                if ((new File(info.getFilePath())).exists() &&
                                        ((new File(info.getFilePath())).length() == info.getTotleBytes())) {
                                    if (!ignoreErr) {
                                        dialog = (AlertDialog) DialogBuilder.
                                                createDecisionDialog(context, title,
                                                        context.getString(ResourceIds.alreadyDownloadedMessage),
                                                        new OpenFileClickListener(this, info));
                                        dialogManager.showDialog(context, dialog);
                                    }
                                    break;
                                }
                                if (!ignoreErr) {
                                    dispatchDownload(downloadType, url);
                                }
                                // An incomplete or missing file restarts the same task by its
                                // existing id.
                                long finishedId = info.getId();
                                DownloadManager.getInstance().restart(finishedId);
                            }
                            break;

                        default: {
                            // Any other status resumes the task by id through startDownload.
                            long downloadId = info.getId();
                            startDownload(downloadType, url, downloadId, true, ignoreErr);
                            break;
                        }
                    }
                } else {
                    // No task for this URL, so a new one is added.
                    startDownload(downloadType, url, -1L, false, ignoreErr);
                }

                // Reached on every path except the two check failures, including when the
                // already-downloaded dialog is shown.
                if (progressListener != null) {
                    progressListener.onDownloadRequested(callbackId);
                }
                break;
        }
    }

}
