/*
 * Receives plugin install status updates for one download and reports them through the service.
 * Statuses 1 and 3 first store the third argument as the download's file path and then broadcast
 * the fourth argument as the result. Status 2 only broadcasts, and any other status is ignored.
 */
package unnamed;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.download.DownloadHandlerService;

public final class DownloadStateCallback implements PluginInstallCallback {
    final DownloadInfo info;
    final DownloadHandlerService service;

    public DownloadStateCallback(DownloadHandlerService service2, DownloadInfo downloadInfo) {
        this.service = service2;
        this.info = downloadInfo;
    }

    @Override
    public final void onInstallStatus(int i, String str, String str2, int i2) {
        switch (i) {
            case 1:
            case 3:
                this.info.setFilePath(str2);
                DownloadHandlerService.broadcastInstallResult(this.service, this.info, i2);
                return;
            case 2:
                DownloadHandlerService.broadcastInstallResult(this.service, this.info, i2);
                return;
            default:
                return;
        }
    }
}
