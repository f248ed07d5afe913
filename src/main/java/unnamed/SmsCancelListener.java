/*
 * When the progress dialog built by SmsNoticeController is cancelled, asks the stored operation
 * manager to cancel the message request with the saved id.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.impl.OperationManager;

final class SmsCancelListener implements DialogInterface.OnCancelListener {
    final SmsNoticeController controller;
    final OperationManager operationMng;
    final long requestId;

    SmsCancelListener(SmsNoticeController controller, OperationManager operationMng,
            long requestId) {
        this.controller = controller;
        this.operationMng = operationMng;
        this.requestId = requestId;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.operationMng.cancel(this.requestId);
    }
}
