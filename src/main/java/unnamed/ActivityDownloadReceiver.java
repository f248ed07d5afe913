/*
 * Receives download broadcasts for a PadDownloadActivity and keeps its list and its per-item menu
 * dialog in step with them. Error, removed, all-removed, pending and waiting actions, or a list
 * not yet loaded, trigger a full refresh. Any other action patches the changed entry in place and
 * makes the list adapter redraw. After that, if an entry is selected, the receiver looks it up by
 * id in the current list and dismisses the menu dialog when the entry is gone or its stopped state
 * has changed. With no selection, an open menu dialog is dismissed once the list is non-empty.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadStatus;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.PadDownloadActivity;
import com.iflytek.util.DebugLog;

import java.util.Iterator;

public final class ActivityDownloadReceiver extends BroadcastReceiver
{
    public ActivityDownloadReceiver(PadDownloadActivity padDownloadActivity) {
        activity = padDownloadActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.iflytek.download.error".equals(action) || 
            "com.iflytek.download.removed".equals(action) || 
            "com.iflytek.download.allremoved".equals(action) || 
            "com.iflytek.download.pendding".equals(action) || 
            "com.iflytek.download.waiting".equals(action) || 
            PadDownloadActivity.getDownloadInfos(activity) == null)
        {
            PadDownloadActivity.triggerRefresh(activity);
            // An error toast appears only when querying the manager by the broadcast's url returns
            // null; if the manager still finds the task, nothing is shown.
            if ("com.iflytek.download.error".equals(action))
            {
                String url = intent.getStringExtra("url");
                if (DownloadManager.getInstance().query(url) == null)
                {
                    int errorCode = intent.getIntExtra("error_code", -1);
                    // Duration 1 is Toast.LENGTH_LONG; a missing error_code extra reaches the
                    // message lookup as -1.
                    Toast.makeText(activity, DownloadProcessor.getErrorMessage(activity, errorCode), 1).show();
                }
            }
        }
        else
        {
            // In-place update path, reached only when the list is already loaded, because a null
            // list takes the refresh branch above.
            PadDownloadActivity.updateDownloadInfo(activity, intent);
            ((BaseAdapter)activity.getListAdapter()).notifyDataSetChanged();
        }
        if (PadDownloadActivity.getSelectedInfo(activity) != null)
        {
            DownloadInfo downloadinfo = null;
            // Linear search by id; downloadinfo stays null when no entry matches the selected one.
            Iterator iterator = PadDownloadActivity.getDownloadInfos(activity).iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                DownloadInfo info = (DownloadInfo)iterator.next();
                if (info.getId() != PadDownloadActivity.getSelectedInfo(activity).getId())
                    continue;
                downloadinfo = info;
                break;
            }
            while (true);
            boolean needDismiss = false;
            if (downloadinfo == null)
            {
                DebugLog.d(PadDownloadActivity.getTag(), "selected download info deleted");
                needDismiss = true;
            }
            else
            {
                boolean selectedStopped = DownloadStatus.isStatusStopped(PadDownloadActivity.getSelectedInfo(activity).getStatus());
                boolean foundStopped = DownloadStatus.isStatusStopped(downloadinfo.getStatus());
                DebugLog.d(PadDownloadActivity.getTag(), (new StringBuilder("selected status stopped = ")).append(selectedStopped).append(" found status stopped = ").append(foundStopped).toString());
                boolean selectedStoppedNow = DownloadStatus.isStatusStopped(PadDownloadActivity.getSelectedInfo(activity).getStatus());
                boolean foundStoppedNow = DownloadStatus.isStatusStopped(downloadinfo.getStatus());
                // The selected entry is a snapshot taken earlier. For example, if it was running
                // (not stopped) and the fresh entry now reports stopped, the two flags differ and
                // the dialog is closed.
                if (selectedStoppedNow != foundStoppedNow)
                {
                    DebugLog.d(PadDownloadActivity.getTag(), "selected download info change status");
                    needDismiss = true;
                }
            }
            DebugLog.d(PadDownloadActivity.getTag(), (new StringBuilder("need dismiss dialog = ")).append(needDismiss).toString());
            // The reference is cleared right after dismissing, so later broadcasts see no dialog
            // and do not dismiss it again.
            if (needDismiss && PadDownloadActivity.getMenuDialog(activity) != null)
            {
                PadDownloadActivity.getMenuDialog(activity).dismiss();
                PadDownloadActivity.clearMenuDialog(activity);
            }
        }
        else
        if (PadDownloadActivity.getMenuDialog(activity) != null && PadDownloadActivity.getMenuDialog(activity).isShowing() && PadDownloadActivity.getDownloadInfos(activity) != null && !PadDownloadActivity.getDownloadInfos(activity).isEmpty())
        {
            // Reached only with no selection: an open menu dialog is closed once the list has at
            // least one entry.
            PadDownloadActivity.getMenuDialog(activity).dismiss();
            PadDownloadActivity.clearMenuDialog(activity);
        }
    }

    final PadDownloadActivity activity;
}
