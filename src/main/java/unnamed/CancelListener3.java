/*
 * Runs when the download confirmation dialog is cancelled rather than answered, and treats that as
 * a refusal. It writes the same statistics, makes the same listener call and dismisses the dialog,
 * just as the negative button does.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.logcollection.IFlyLogger;

public final class CancelListener3 implements DialogInterface.OnCancelListener {

    final DownloadProcessor processor;
    final int requestCode;

    public CancelListener3(DownloadProcessor processor, int requestCode) {
        this.processor = processor;
        this.requestCode = requestCode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //统计
        //开始下载前的统计
        if (processor.shouldReportStart()) {
            IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
        }
        DownloadProcessor.collectStatistic(requestCode, false);

        // The cancel is reported as BUTTON_NEGATIVE, so a listener cannot tell a cancelled dialog
        // from a declined one.
        if (processor.statusListener != null) {
            processor.statusListener.onResult2(DialogInterface.BUTTON_NEGATIVE, processor.url);
        }
        
        dialog.dismiss();
    }
}
