/*
 * Reacts to the activation dialog being cancelled by reading the activity's stored result. A
 * result of -2 or -1 empties the validation code field, 0 closes the activity, and any other value
 * does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.pretest.ActivationActivity;

/**
 * 取消对话框：激活失败时清空输入，激活成功时关闭激活界面。
 */
public final class ActivationCancelListener implements DialogInterface.OnCancelListener {
    final ActivationActivity activity;

    public ActivationCancelListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (ActivationActivity.getResult(activity) == -2 || ActivationActivity.getResult(activity) == -1) {
            ActivationActivity.getValidationCodeInput(activity).setText("");
        }
        if (ActivationActivity.getResult(activity) == 0) {
            activity.finish();
        }
    }
}
