/*
 * Runs when a user-dictionary download finishes. restoreUserDictionary copies the file over the
 * dictionary and reloads it, then an alert reports success or failure.
 */
package unnamed;

import com.iflytek.util.DialogBuilder;

/**
 * 词库恢复提示
 * 
 */
final class DictRestoreResultCallback implements FinishCallback
{

    /**
     * 备份恢复管理类
     */
    final BackupRestoreManager backupManager;

    /**
     * 词库恢复提示
     * 
     * @param backupManager
     *            备份恢复管理
     */
    DictRestoreResultCallback(BackupRestoreManager backupManager)
    {
        super();
        this.backupManager = backupManager;
    }

    @Override
    public final void onFinished(String result, String filename)
    {
        // False also when the manager has no keystroke module or the reload fails. The downloaded
        // file is deleted in every case.
        if (BackupRestoreManager.restoreUserDictionary(this.backupManager, filename))
        {
            DialogBuilder.createAlertDialog(this.backupManager.context,
                    this.backupManager.context.getString(ResourceIds.dict_restore_title),
                    this.backupManager.context.getString(ResourceIds.dict_restore_success))
                    .show();
        }
        else
        {
            DialogBuilder.createAlertDialog(this.backupManager.context,
                    this.backupManager.context.getString(ResourceIds.dict_restore_title),
                    this.backupManager.context.getString(ResourceIds.dict_restore_failed)).show();
        }
    }
}
