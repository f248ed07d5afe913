/*
 * Delete button handler for one download entry. Unless the entry has status 3, it reports a
 * cancel. If the task database still knows the entry's id, the download manager removes it;
 * otherwise the activity only rebuilds its list. In both cases the entry's group row is collapsed
 * at the end.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadTaskDatabase;
import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 下载对话框删除监听
 */
public final class DownloadDeleteListener implements DialogInterface.OnClickListener {

    /**
     * 下载对话框
     */
    final DownloadActivity dadActivity;

    /**
     * 下载的文件信息
     */
    final DownloadInfo destFile;

    /**
     * 位置
     */
    final int index;

    public DownloadDeleteListener(DownloadActivity activity, DownloadInfo downloadInfo, int index) {
        this.dadActivity = activity;
        this.destFile = downloadInfo;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 取消日志
        if (this.destFile.getStatus() != 3) {
            DownloadActivity.reportCancel(this.destFile);
        }

        long id = this.destFile.getId();
        DownloadTaskDatabase downloadTaskDatabase = DownloadManager.getInstance().getDownloadTaskDatabase();
        // A null database counts the same as an unknown id. In that case the entry is not in
        // storage, so the activity only reloads its list and redraws the adapter if one exists.
        if ((downloadTaskDatabase != null ? downloadTaskDatabase.queryById(id) : null) != null) {
            DownloadManager.getInstance().remove(this.destFile.getId());
        } else {
            DownloadActivity.reloadDownloadList(dadActivity);
            if (DownloadActivity.getAdapter(dadActivity) != null) {
                DownloadActivity.getAdapter(dadActivity).notifyDataSetChanged();
            }
        }
        // This runs on both branches, so the expanded row at the deleted position is always
        // closed.
        DownloadActivity.collapseGroup(dadActivity,index);
    }
}
