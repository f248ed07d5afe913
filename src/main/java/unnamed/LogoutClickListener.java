/*
 * Logs the user out through UserCenterActivity when a confirmation dialog is accepted.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.usercenter.UserCenterActivity;

/**
 * 登出对话框点击监听类
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener{
	
	/**
	 * 所在界面
	 */
	final UserCenterActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 所在界面
	 */
	public LogoutClickListener(UserCenterActivity activity)
	{
		this.activity    = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button logs out. Any other button just closes the dialog.
		if (DialogInterface.BUTTON_POSITIVE == which)
        {
			UserCenterActivity.logout(this.activity);
        }
	}
}
