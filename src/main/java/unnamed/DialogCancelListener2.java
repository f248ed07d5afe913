/*
 * When the SMS dialog is cancelled, cancels the owner's latest request by requestId, and does
 * nothing if no OperationManager exists yet.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final SmsDialogController owner;

    DialogCancelListener2(SmsDialogController smsDialogController) {
        owner = smsDialogController;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (owner.operationManager != null) {
            owner.operationManager.cancel(owner.requestId);
        }
    }
}
