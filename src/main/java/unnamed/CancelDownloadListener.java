package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

/**
 * Cancels the pending server operation when the progress dialog is dismissed by cancel.
 */
final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    final OperationManager manager;
    final long downloadId;
    final HotWordUpdater owner;

    CancelDownloadListener(HotWordUpdater hotWordUpdater, OperationManager operationManager, long downloadId) {
        owner = hotWordUpdater;
        manager = operationManager;
        this.downloadId = downloadId;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancels by the id returned from getDownRes.
        manager.cancel(downloadId);
    }
}
