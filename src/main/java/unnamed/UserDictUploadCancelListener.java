/*
 * Cancel listener for the dictionary-download dialog. It only cancels the task and leaves the
 * manager's cancelled flag as it was.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 词库下载监听类
 *
 */
final class UserDictUploadCancelListener implements DialogInterface.OnCancelListener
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
	 * 词库下载监听类
	 * @param backupManager BackupRestoreManager
	 * @param operationId	取消ID
	 */
	UserDictUploadCancelListener(BackupRestoreManager backupManager, long operationId)
	{
	    super();
	    this.backupManager	= backupManager;
	    this.taskId			= operationId;
    }

	@Override
    public final void onCancel(DialogInterface dialog)
    {
		// operationManager is set at this point, because handleMenuAction creates it before the
		// dialog that owns this listener.
		this.backupManager.operationManager.cancel(this.taskId);
    }
}
