/*
 * Handler that hides the TipPopupHelper popup on any message it receives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class TipDismissHandler extends Handler {
    final TipPopupHelper helper;

    TipDismissHandler(TipPopupHelper tipPopupHelper) {
        this.helper = tipPopupHelper;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // keepShowing overrides the dismissal, and a popup that was never built or is already
        // hidden is left alone.
        if (!this.helper.keepShowing && this.helper.popupWindow != null && this.helper.popupWindow.isShowing()) {
            this.helper.popupWindow.dismiss();
        }
    }
}
