/*
 * Cancelling the feedback progress dialog cancels the request whose id was captured at submit
 * time, through the owner's current operation manager.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final FeedbackDialog owner;
    final long requestId;

    CancelListener(FeedbackDialog owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.operationManager.cancel(this.requestId);
    }
}
