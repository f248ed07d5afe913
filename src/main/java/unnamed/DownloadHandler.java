/*
 * Runs download cleanup on the handler's thread. Message what 1 removes the entry for the
 * DownloadInfo in obj, what 2 removes the task using arg2 as its result, and any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadHandlerService;

public final class DownloadHandler extends Handler {
    final DownloadHandlerService service;

    public DownloadHandler(DownloadHandlerService downloadHandlerService) {
        this.service = downloadHandlerService;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                DownloadHandlerService.removeDownloadEntry(this.service, (DownloadInfo) message.obj);
                return;
            case 2:
                // Only what 2 reads arg2. The install path in DownloadHandlerBinder posts what 1,
                // and its arg1 download type is never read here.
                DownloadHandlerService.removeTaskWithResult(this.service, (DownloadInfo) message.obj, message.arg2);
                return;
            default:
                return;
        }
    }
}
