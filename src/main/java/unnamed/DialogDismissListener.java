/*
 * Runs whenever a download dialog closes, by any route, and has the activity clear its selected
 * download entry through a static helper.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * Dialog关闭监听
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * 下载界面
     */
    final DownloadActivity dadActivity;

    public DialogDismissListener(DownloadActivity activity) {
        this.dadActivity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DownloadActivity.clearSelectedInfo(dadActivity);
    }
}
