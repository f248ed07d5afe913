/*
 * Handles the positive button of a dialog about a downloaded file. Types 3 and 8 are handed to
 * InstallManager to install the file, and any other type opens the download screen. The type comes
 * from the processor, not from the DownloadInfo.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.PadDownloadActivity;
import com.iflytek.inputmethod.xiaomi.AppPlatform;

public final class OpenFileClickListener implements DialogInterface.OnClickListener {

    final DownloadProcessor processor;
    final DownloadInfo downloadInfo;
    
    public OpenFileClickListener(DownloadProcessor processor, DownloadInfo downloadInfo) {
        this.processor = processor;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            DownloadProcessor processor = this.processor;
            int downloadType = processor.downloadType;
            DownloadInfo downloadInfo = this.downloadInfo;
            switch (downloadType) {
                //安装包类型则安装
                case 3:
                case 8:
                    // Only the DownloadInfo's file path is used.
                    InstallManager.installApk(processor.context, downloadInfo.getFilePath());
                    break;
                    
                // Pad devices get PadDownloadActivity and others get DownloadActivity, the same
                // choice the notification intents make.
                default:
                    //其他类型则启动下载界面
                    processor.dialogManager.launchActivity(processor.context,
                            AppPlatform.isPad()
                            ? PadDownloadActivity.class : DownloadActivity.class);
                    break;
            }
        }
    }
}
