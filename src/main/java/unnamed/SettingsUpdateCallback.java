/*
 * Passes a finished download to the activity's uploadDictFile.
 */
package unnamed;

import com.iflytek.inputmethod.setting.usercenter.UserCenterActivity;

/**
 * 下载完成回调
 *
 */
public final class SettingsUpdateCallback implements FinishCallback
{
	/**
	 * 所在界面
	 */
	final UserCenterActivity activity;

	
	/**
	 * 下载完成回调
	 * @param activity 所在界面
	 */
	public SettingsUpdateCallback(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public final void onFinished(String result, String filename)
    {
		// The file name is all that is passed on.
		this.activity.uploadDictFile(filename);
    }
}
