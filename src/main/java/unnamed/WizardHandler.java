/*
 * Processes messages for the wizard screen through a weak reference to it, so the activity can be
 * collected while messages are still queued. Messages arriving after collection, or while the
 * activity is finishing, are dropped. Code 1 shows a toast of the message payload, code 2 shows a
 * cached check dialog, and code 3 shows the agreement dialog and then marks it accepted.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.inputmethod.xiaomi.WizardActivity;

import java.lang.ref.WeakReference;

public final class WizardHandler extends Handler {

    WeakReference activityRef;

    public WizardHandler(WizardActivity wizardactivity)
    {
        activityRef = new WeakReference(wizardactivity);
    }

    @Override
    public final void handleMessage(Message message)
    {
        WizardActivity wizardactivity = (WizardActivity)activityRef.get();
        if(wizardactivity != null && !wizardactivity.isFinishing())
        {
            switch(message.what)
            {
            case 1:
                // Duration 0 is Toast.LENGTH_SHORT. message.obj must be non-null here, or
                // toString() throws.
                Toast.makeText(wizardactivity.getApplicationContext(), message.obj.toString(), 0).show();
                break;

            case 2:
                // Lazily create the helper and its dialog, then show the dialog if hidden
                if(WizardActivity.getCheckHelper(wizardactivity) == null)
                    WizardActivity.setCheckHelper(wizardactivity, new PiracyChecker(wizardactivity));
                // The dialog is built once and cached on the activity, so later code-2 messages
                // reuse it. Its cancel listener receives both this handler and the activity.
                if(WizardActivity.getExtraDialog(wizardactivity) == null)
                    WizardActivity.setExtraDialog(wizardactivity, WizardActivity.getCheckHelper(wizardactivity).createDialog(new WizardFinishOnCancel(this, wizardactivity)));
                // Checking isShowing() avoids calling show() a second time when repeated code-2
                // messages arrive while the dialog is already up.
                if(!WizardActivity.getExtraDialog(wizardactivity).isShowing())
                    WizardActivity.getExtraDialog(wizardactivity).show();
                break;

            case 3:
                wizardactivity.showAgreementDialog();
                // The agreement is marked accepted right after the dialog is shown, without
                // waiting for any user response.
                WizardActivity.markAgreementAccepted(wizardactivity);
                break;

            default:
                break;
            }
        }
    }
}
