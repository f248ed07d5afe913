/*
 * Handles a dialog button press by reading the activation activity's stored result. It finishes
 * the activity only when that result is 0; any other result leaves the screen open.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.pretest.ActivationActivity;

/**
 * 点击对话框按钮，激活成功时关闭激活界面。
 */
public final class ActivationPositiveClickListener implements DialogInterface.OnClickListener {
    final ActivationActivity activity;

    public ActivationPositiveClickListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ActivationActivity.getResult(activity) == -2) {
        } else if (ActivationActivity.getResult(activity) == -1) {
        }
        if (ActivationActivity.getResult(activity) == 0) {
            activity.finish();
        }
    }
}
