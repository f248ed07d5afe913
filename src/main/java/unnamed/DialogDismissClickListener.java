/*
 * Click handler for a download dialog button. It dismisses whatever dialog the activity currently
 * holds, which it gets from the activity's static accessor rather than from the clicked dialog
 * interface.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 点击关闭对话框
 *
 */
public final class DialogDismissClickListener implements DialogInterface.OnClickListener {

    /**
     * 下载界面
     */
    final DownloadActivity dadActivity;

    public DialogDismissClickListener(DownloadActivity activity) {
        this.dadActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DownloadActivity.getDialog(dadActivity).dismiss();
    }
}
