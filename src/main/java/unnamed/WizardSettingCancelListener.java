package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.WizardSettingActivity;

/**
 * DialogInterface.OnCancelListener for the setting wizard.
 * Dismisses the activity's dialog, if any, and closes the activity when the dialog is cancelled.
 */
public final class WizardSettingCancelListener implements DialogInterface.OnCancelListener {
    final WizardSettingActivity activity;

    public WizardSettingCancelListener(WizardSettingActivity wizardSettingActivity) {
        activity = wizardSettingActivity;
    }

    /**
     * This method will be invoked when the dialog is canceled.
     * 
     * @param dialogInterface the dialog that was canceled will be passed into the method
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The dialog field may be null when no permission dialog was shown, hence the check before
        // dismissing.
        if (activity.authorityDialog != null) {
            activity.authorityDialog.dismiss();
        }
        // Finishes even when there was no dialog to dismiss, so cancelling always leaves the
        // activity.
        activity.finish();
    }
}
