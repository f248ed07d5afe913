/*
 * Answers the version dialog shown by confirmRestore. The positive button applies the settings
 * file, and any other button deletes it and reports failure.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 版本号确认对话框监听事件
 */
final class RestoreDecisionListener implements DialogInterface.OnClickListener
{
	/**
	 * 配置文件恢复
	 */
	final SettingsFileRestorer restorer;

	/**
	 * 版本号确认对话框监听事件
	 * @param restorer 配置文件恢复
	 */
	RestoreDecisionListener(SettingsFileRestorer restorer)
	{
	    this.restorer		= restorer;
    }

	@Override
    public final void onClick(DialogInterface dialog, int which)
    {
		if(DialogInterface.BUTTON_POSITIVE == which) {
			this.restorer.applySettingsFile();
        } else {
			// The file is deleted before the failure alert, so it cannot be applied later.
			this.restorer.settingsFile.delete();
        	SettingsFileRestorer.showRestoreResult(this.restorer.context, false);
        }
    }
}
