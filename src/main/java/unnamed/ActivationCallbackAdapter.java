/*
 * Forwards a selection result to the activation screen, which then shows its result dialog for
 * that value; the adapter only holds the activity it reports to.
 */
package unnamed;

import com.iflytek.inputmethod.pretest.ActivationActivity;

/**
 * 实现激活接口，并设置提示对话框。
 */
public final class ActivationCallbackAdapter implements SelectionListener {
    final ActivationActivity activity;

    public ActivationCallbackAdapter(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int result) {
        ActivationActivity.showResultDialog(activity, result);
    }
}
