package unnamed;

import android.content.DialogInterface;

/**
 * Cancels the settings file download when its progress dialog is cancelled.
 */
final class SettingsDownloadCancelListener implements DialogInterface.OnCancelListener {
    final BackupRestoreManager manager;
    final long taskId;

    /**
     * The id is fixed at construction, so one listener cancels only the one download its dialog
     * shows.
     */
    SettingsDownloadCancelListener(BackupRestoreManager manager, long taskId) {
        this.manager = manager;
        this.taskId = taskId;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancels by the id returned from getSettingFile.
        manager.operationManager.cancel(taskId);
    }
}
