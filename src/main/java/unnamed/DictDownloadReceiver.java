/*
 * Listens for finished downloads and, for type 2, passes the downloaded file path to the
 * dictionary screen to load in the background.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.setting.lexicon.view.ClassifiedDictActivity;

public final class DictDownloadReceiver extends BroadcastReceiver {
    final ClassifiedDictActivity activity;

    public DictDownloadReceiver(ClassifiedDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and so is a missing type extra, which reads as 0.
        if ("com.iflytek.download.finished".equals(
                intent.getAction())
                && intent
                .getIntExtra("type", 0) == 2) {
            long id = intent.getLongExtra("id", -1L);
            // A missing id reads as -1. changeVisibility is called with false for that download
            // before the file is loaded.
            DownloadManager.getInstance().changeVisibility(id, null,
                    false);
            // The path is null if the extra is absent, and it is passed on without a check.
            String path = intent.getStringExtra("file_path");
            ClassifiedDictActivity.loadDictInBackground(activity, path);
        }
    }
}
