package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.WizardActivity;

/**
 * When the dialog is cancelled, closes the authority dialog and finishes the wizard. If no
 * authority dialog is set, the cancel is ignored and the activity stays open.
 */
public final class WizardCancelListener implements DialogInterface.OnCancelListener {

    final WizardActivity wizardActivity;

    public WizardCancelListener(WizardActivity wizardactivity)
    {
        wizardActivity = wizardactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        if(wizardActivity.authorityDialog != null)
        {
            // The dialog is dismissed before finish() is called, so it is closed while the
            // activity is still alive.
            wizardActivity.authorityDialog.dismiss();
            wizardActivity.finish();
            return;
        } else
        {
            return;
        }
    }
}
