/*
 * Cancels the stored task through the activity's OperationManager when its dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.usercenter.UserCenterActivity;

/**
 * 操作取消监听类
 */
public final class UploadCancelListener implements DialogInterface.OnCancelListener{
	
	/**
	 * 所在界面
	 */
	final UserCenterActivity activity;
	
	/**
	 * 任务ID
	 */
	final long taskId;
	
	/**
	 * 构造函数
	 * @param activity 所在界面
	 * @param operationId 任务ID
	 */
	public UploadCancelListener(UserCenterActivity activity, long operationId)
	{
		this.activity = activity;
		this.taskId = operationId;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
	    // Cancelling the task is the only action taken.
	    UserCenterActivity.getOperationManager(this.activity).cancel(this.taskId);
	}

}
