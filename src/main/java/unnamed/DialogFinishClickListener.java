/*
 * Button handler that finishes the whole download activity when pressed. The dialog and the button
 * index passed in are both ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadActivity;

/**
 * 点击关闭
 */
public final class DialogFinishClickListener implements DialogInterface.OnClickListener {

    /**
     * 下载文件对话
     */
    final DownloadActivity dadActivity;

    public DialogFinishClickListener(DownloadActivity activity) {
        this.dadActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dadActivity.finish();
    }
}
