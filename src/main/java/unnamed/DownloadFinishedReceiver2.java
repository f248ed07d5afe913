/*
 * Reacts to download-finished broadcasts for class dictionaries by handing the downloaded file's
 * path to a background install task bound to the page.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

final class DownloadFinishedReceiver2 extends BroadcastReceiver {
    final ClassDictView owner;

    DownloadFinishedReceiver2(ClassDictView view1) {
        super();
        this.owner = view1;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.iflytek.download.finished".equals(action)) {
            return;
        }
        // 不是请求下载的类词库
        int type = intent.getIntExtra("type", 0);
        // Type 2 is the type startDownload passes, so downloads of any other type are ignored.
        if (type != 2) {
            return;
        }
        long id = intent.getLongExtra("id", -1);
        DownloadManager.getInstance().changeVisibility(id, null, false);
        String filePath = intent.getStringExtra("file_path");
        // 启动新线程，安装并加载词库
        WorkTask task = new LoadDictTask(owner, filePath);
        WorkThreadManager.executeTaskInBackground(task);
    }
}
