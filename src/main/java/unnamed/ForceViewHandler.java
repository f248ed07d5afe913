/*
 * Runs two message codes for an HcrForceView, and both end with a touch timer reset: 4 only resets
 * it, while 32 first logs and sends key code -18 with null layout params through the host. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.HcrForceView;
import com.iflytek.util.DebugLog;

public final class ForceViewHandler extends Handler {

    final HcrForceView forceView;

    public ForceViewHandler(HcrForceView hcrforceview) {
        super();
        forceView = hcrforceview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                forceView.touchTimer.reset();
                break;
            case 32:
                DebugLog.d(HcrForceView.getLogTag(), "MSG_SEND_EDIT_EVENT");
                forceView.host.commitKey(-18, (LayoutParams) null);
                forceView.touchTimer.reset();
                break;
        }
    }
}
