/*
 * Binder side of the download handler service. Notification calls go straight to the service's
 * notifier. install runs on the caller's thread: it hides or removes the item's notification,
 * broadcasts the install start, runs installDownloadedFile, and then broadcasts the resulting
 * code.
 */
package unnamed;

import com.iflytek.download.AbsDownloadHandlerBinder;
import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadHandlerService;
import com.iflytek.util.DebugLog;

import java.util.Collection;

public final class DownloadHandlerBinder extends AbsDownloadHandlerBinder {
    final DownloadHandlerService service;

    public DownloadHandlerBinder(DownloadHandlerService downloadHandlerService) {
        this.service = downloadHandlerService;
    }

    @Override
    public final void cancelAllNotification() {
        DownloadHandlerService.getNotifier(this.service).cancelAllNotification();
    }

    @Override
    public final void cancelNotification(long j) {
        DownloadHandlerService.getNotifier(this.service).cancelNotification(j);
    }

    @Override
    public final void install(DownloadInfo downloadInfo) {
        // A null info and foreground downloads are skipped entirely, with no notification change
        // and no broadcast.
        if (downloadInfo != null && !downloadInfo.isForeground()) {
            if (downloadInfo.isVisibility()) {
                // Visible items are posted to the service handler as message 1, which removes the
                // download entry on the handler's thread. Hidden items only have their
                // notification cancelled by id.
                DownloadHandlerService.getHandler(this.service).sendMessage(DownloadHandlerService.getHandler(this.service).obtainMessage(1, downloadInfo.getType(), 0, downloadInfo));
            } else {
                cancelNotification(downloadInfo.getId());
            }
            this.service.broadcastInstallStart(downloadInfo);
            int installDownloadedFile = DownloadHandlerService.installDownloadedFile(this.service, downloadInfo);
            if (DebugLog.isDebugLogging()) {
                DebugLog.i("DownloadHandlerService", "installResult : " + installDownloadedFile + " , type : " + downloadInfo.getType());
            }
            // A result of -2 suppresses the result broadcast; every other code is broadcast
            // together with the download.
            if (installDownloadedFile != -2) {
                DownloadHandlerService.broadcastInstallResult(this.service, downloadInfo, installDownloadedFile);
            }
        }
    }

    @Override
    public final void updateNotification(DownloadInfo downloadInfo) {
        DownloadHandlerService.getNotifier(this.service).updateNotification(downloadInfo);
    }

    @Override
    public final void updateNotification(Collection collection) {
        DownloadHandlerService.getNotifier(this.service).updateNotification(collection);
    }
}
