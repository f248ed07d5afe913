/*
 * When an install result arrives, stores the result's file name as the download's file path and
 * then broadcasts the result's status through the service. The int argument is not read.
 */
package unnamed;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadHandlerService;

public final class DownloadPathUpdater implements ResultCallback2 {
    final DownloadInfo info;
    final DownloadHandlerService service;

    public DownloadPathUpdater(DownloadHandlerService service2, DownloadInfo downloadInfo) {
        this.service = service2;
        this.info = downloadInfo;
    }

    @Override
    public final void onResult(int i, InstallResult installResult) {
        this.info.setFilePath(installResult.fileName);
        DownloadHandlerService.broadcastInstallResult(this.service, this.info, installResult.status);
    }
}
