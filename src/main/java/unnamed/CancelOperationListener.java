/*
 * Cancels one pending operation when its dialog is cancelled, by passing the stored operation id
 * to the stored OperationManager; UpdateChecker builds it with the id that checkVersion returned.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class CancelOperationListener implements DialogInterface.OnCancelListener {
    final UpdateChecker owner;
    final OperationManager operationManager;
    final long operationId;

    CancelOperationListener(UpdateChecker owner, OperationManager operationManager, long operationId) {
        this.owner = owner;
        this.operationManager = operationManager;
        this.operationId = operationId;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.operationManager.cancel(this.operationId);
    }
}
