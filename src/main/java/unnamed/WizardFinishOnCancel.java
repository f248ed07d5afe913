package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.WizardActivity;

/**
 * Cancel listener for a wizard dialog; cancelling closes the whole activity, so the wizard cannot
 * be left open without its dialog.
 */
final class WizardFinishOnCancel implements DialogInterface.OnCancelListener {
	final WizardHandler host;
	final WizardActivity activity;

	WizardFinishOnCancel(WizardHandler wizardhandler, WizardActivity wizardactivity) {
		host = wizardhandler;
		activity = wizardactivity;
	}

	/**
     * This method will be invoked when the dialog is canceled.
     * 
     * @param dialog the dialog that was canceled will be passed into the method
     */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// The host handler is stored but never consulted here; only the activity is finished.
		activity.finish();
	}
}
