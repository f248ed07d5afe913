/*
 * Runs when a download finishes: imports the file as a dictionary through
 * UserCenterActivity.importDictionary, then shows an alert.
 */
package unnamed;

import com.iflytek.inputmethod.setting.usercenter.UserCenterActivity;
import com.iflytek.util.DialogBuilder;

/**
 * 词库恢复结果回调
 *
 */
public final class LoginResultCallback implements FinishCallback
{
	/**
	 * 所在界面
	 */
	final UserCenterActivity activity;

	
	/**
	 * 词库恢复结果回调
	 * @param activity 所在界面
	 */
	public LoginResultCallback(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
    public final void onFinished(String result, String filename)
    {
    	// The success or failure alert uses the dictionary-restore title and message strings.
    	if(UserCenterActivity.importDictionary(this.activity, filename))
		{
        	DialogBuilder.createAlertDialog(this.activity, this.activity.getString(ResourceIds.dict_restore_title), this.activity.getString(ResourceIds.dict_restore_success))
        		.show();
		}
		else
		{
			DialogBuilder.createAlertDialog(this.activity, this.activity.getString(ResourceIds.dict_restore_title), this.activity.getString(ResourceIds.dict_restore_failed)).show();
		}
    }
}
