/*
 * Reacts to the positive button of the download confirmation dialog and ignores the other buttons.
 * It logs the acceptance, notifies the processor's status listener and then starts the download
 * through the processor.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.logcollection.IFlyLogger;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final DownloadProcessor processor;
    final int requestCode;
    
    public ConfirmClickListener(DownloadProcessor processor, int requestCode) {
        this.processor = processor;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            //开始下载前的统计
            if (processor.shouldReportStart()) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
            }
            DownloadProcessor.collectStatistic(requestCode, true);
            
            if (processor.statusListener != null) {
                processor.statusListener.onResult2(DialogInterface.BUTTON_POSITIVE, processor.url);
            }
            
            // This runs after the listener call, so the listener learns of the acceptance before
            // checkAndDownload starts work for the same url. The dialog is not dismissed here.
            processor.checkAndDownload(processor.url, false);
        }
    }
}
