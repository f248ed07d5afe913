/*
 * Applies a downloaded settings file when its download finishes, through
 * BackupRestoreManager.restoreFromFile.
 */
package unnamed;

/**
 * 配置恢复结果回调
 * 
 */
final class SettingsRestoreResultCallback implements FinishCallback
{
	/**
	 * 备份恢复管理类
	 */
	final BackupRestoreManager backupManager;

	/**
	 * 配置恢复结果回调
	 * 
	 * @param backupManager
	 *            备份恢复管理
	 */
	SettingsRestoreResultCallback(BackupRestoreManager backupManager)
	{
		super();
		this.backupManager = backupManager;
	}

	@Override
	public final void onFinished(String result, String filename)
	{
		// Passes only the file name on.
		this.backupManager.restoreFromFile(filename);
	}
}
