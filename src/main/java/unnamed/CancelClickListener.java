/*
 * Handles the negative button of the download confirmation dialog. It records the refusal, tells
 * the processor's status listener and closes the dialog. CancelListener3 takes the same steps when
 * the dialog is cancelled instead of declined.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.logcollection.IFlyLogger;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    final DownloadProcessor processor;
    final int requestCode;
    
    public CancelClickListener(DownloadProcessor processor, int requestCode) {
        this.processor = processor;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            //开始下载前的统计
            if (processor.shouldReportStart()) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
            }
            DownloadProcessor.collectStatistic(requestCode, false);
            
            // The listener is optional. When it is set, it receives BUTTON_NEGATIVE together with
            // the processor's current url.
            if (processor.statusListener != null) {
                processor.statusListener.onResult2(DialogInterface.BUTTON_NEGATIVE, processor.url);
            }
            
            dialog.dismiss();
        }
    }
}
