/*
 * Keeps the download activity's list and open dialog in step with download broadcasts. Error,
 * removal, pending, waiting, stop and reset actions, or a list not loaded yet, make it rebuild the
 * whole list. Any other action only updates from the intent and redraws the adapter. Afterwards it
 * checks whether the entry the dialog was opened for has vanished or has switched between stopped
 * and not stopped. If so, it dismisses and clears the dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadStatus;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.util.DebugLog;

import java.util.Iterator;

/**
 * 下载接收器
 */
public final class DownloadStatusReceiver extends BroadcastReceiver {

    /**
     * 下载对话界面
     */
    final DownloadActivity dadActivity;

    public DownloadStatusReceiver(DownloadActivity activity) {
        super();
        this.dadActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isRemoved;
        String action = intent.getAction();
        // A null list forces the full reload even for an action that would otherwise only update
        // in place, since there is nothing loaded to update.
        if ("com.iflytek.download.error".equals(action)
                || "com.iflytek.download.removed".equals(action)
                || "com.iflytek.download.allremoved".equals(action)
                || "com.iflytek.download.pendding".equals(action)
                || "com.iflytek.download.waiting".equals(action)
                || "com.iflytek.download.stopped".equals(action)
                || "com.iflytek.download.allreset".equals(action)
                || DownloadActivity.getDownloadList(dadActivity) == null) {
            DownloadActivity.reloadDownloadList(dadActivity);

            if ("com.iflytek.download.error".equals(action)) {
                String url = intent.getStringExtra("url");
                // The toast appears only when the manager no longer has a task for the URL. A
                // missing error code defaults to -1, and a duration of 1 is Toast.LENGTH_LONG.
                if (DownloadManager.getInstance().query(url) == null) {
                    int errorCode = intent.getIntExtra("error_code", -1);
                    Toast.makeText(dadActivity, DownloadProcessor.getErrorMessage(dadActivity, errorCode), 1).show();
                }
            }
        } else {
            // Any other action hands the whole intent to the activity's updateDownloadInfo, then
            // redraws the adapter.
            DownloadActivity.updateDownloadInfo(dadActivity,intent);
            DownloadActivity.getAdapter(dadActivity).notifyDataSetChanged();
        }

        if (DownloadActivity.getSelectedInfo(dadActivity) != null) {
            // The reloaded list is searched by id, because the selected object is the one kept
            // from when the dialog opened and is not refreshed here.
            Iterator<DownloadInfo> iterator = DownloadActivity.getDownloadList(dadActivity) == null
                    ? null : DownloadActivity.getDownloadList(dadActivity).iterator();
            DownloadInfo downloadInfo = null;
            while (iterator != null && iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                if (info != null && info.getId() == DownloadActivity.getSelectedInfo(dadActivity).getId()) {
                    downloadInfo = info;
                    break;
                }
            }

            isRemoved = false;
            // With no list at all nothing is decided and the dialog stays. With a list, a missing
            // id means the entry was deleted.
            if (DownloadActivity.getDownloadList(dadActivity) == null) {
                isRemoved = false;
            } else {
                if (downloadInfo == null) {
                    DebugLog.d("DownloadActivity", "selected download info deleted");
                    isRemoved = true;
                } else {
                    DebugLog.d("DownloadActivity", "selected status stopped = "
                            + DownloadStatus.isStatusStopped(DownloadActivity.getSelectedInfo(dadActivity).getStatus())
                            + " found status stopped = "
                            + DownloadStatus.isStatusStopped(downloadInfo.getStatus()));
                    // The selected entry, as the dialog was opened for it, against the reloaded one:
                    // a download that stopped or started again closes the dialog as well.
                    boolean isChanged = DownloadStatus.isStatusStopped(DownloadActivity.getSelectedInfo(dadActivity).getStatus());
                    // The XOR is true exactly when one flag is stopped and the other is not. For
                    // example, selected stopped (true) against reloaded running (false) gives
                    // true, while two running states give false.
                    isChanged ^= DownloadStatus.isStatusStopped(downloadInfo.getStatus());
                    if (isChanged) {
                        DebugLog.d("DownloadActivity", "selected download info change status");
                        isRemoved = true;
                    }
                }
            }

            DebugLog.d("DownloadActivity", "need dismiss dialog = " + isRemoved);
            if (isRemoved && DownloadActivity.getDialog(dadActivity) != null) {
                DownloadActivity.getDialog(dadActivity).dismiss();
                DownloadActivity.clearDialog(dadActivity);
            }
        } else if (DownloadActivity.getDialog(dadActivity) != null
                && DownloadActivity.getDialog(dadActivity).isShowing()
                && DownloadActivity.getDownloadList(dadActivity) != null
                && !DownloadActivity.getDownloadList(dadActivity).isEmpty()) {
            // When no entry is selected, an open dialog is closed once the list holds at least one
            // entry.
            DownloadActivity.getDialog(dadActivity).dismiss();
            DownloadActivity.clearDialog(dadActivity);
        }
    }
}
