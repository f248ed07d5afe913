/*
 * Cancel listener for the dictionary-upload dialog. It marks the backup cancelled and then cancels
 * the task.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 词库上传监听类
 *
 */
final class UserDictCancelListener implements DialogInterface.OnCancelListener
{
	/**
	 * BackupRestoreManager
	 */
	final BackupRestoreManager backupManager;

	/**
	 * 取消ID
	 */
	final long taskId;

	/**
	 * 词库上传监听类
	 * @param backupManager BackupRestoreManager
	 * @param operationId	取消ID
	 */
	UserDictCancelListener(BackupRestoreManager backupManager, long operationId)
	{
	    super();
	    this.backupManager	= backupManager;
	    this.taskId			= operationId;
    }

	@Override
    public final void onCancel(DialogInterface dialog)
    {
	    // Runs first, so that a type 9 result arriving after the cancel shows no alert and records
	    // no time.
	    BackupRestoreManager.cancelBackup(this.backupManager);
	    this.backupManager.operationManager.cancel(this.taskId);
    }
}
