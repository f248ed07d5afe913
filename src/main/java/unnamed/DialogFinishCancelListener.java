/*
 * Cancelling the dialog does more than close it: this listener finishes the whole download
 * activity, so the screen is left together with the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 退出
 */
public final class DialogFinishCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 下载对话框
     */
    final DownloadActivity dadActivity;

    public DialogFinishCancelListener(DownloadActivity activity) {
        this.dadActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dadActivity.finish();
    }

}
