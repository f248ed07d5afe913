/*
 * Runs `HcrPopupManager`'s messages on the handler's looper. Message 1 retries showing the popup,
 * message 2 delivers recognition results and message 3 resets the view after an error. The handler
 * reads and writes the manager's package-private fields directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DebugLog;

import java.util.List;

final class HcrPopupHandler extends Handler {
    final HcrPopupManager owner;

    HcrPopupHandler(HcrPopupManager hcrPopupManager) {
        owner = hcrPopupManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean success;
        switch (msg.what) {
        case 1:
            // Retries only while the window exists but is hidden, counting attempts. The sixth
            // attempt (count 6) logs, resets the count to 0 and stops without showing.
            if (owner.popupWindow != null && !owner.popupWindow.isShowing()) {
                owner.reshowCount++;
                if (owner.reshowCount > 5) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.e(HcrPopupManager.TAG,
                                "reShow time out not repeat");
                    }

                    owner.reshowCount = 0;
                } else {
                    owner.showHcrWindow();
                }
            }
            break;

        case 2:
            // Restores the background height to the saved bottom offset before handing the results
            // and success flag to the input context.
            owner.setMode(owner.bottomOffset);
            success = msg.arg1 == 1 ? true : false;
            List results = (List) msg.obj;
            owner.inputContext.setStrokes(results, success);
            if (owner.forceView != null && success) {
                owner.forceView.reset();
            }
            break;

        case 3:
            if (owner.forceView != null) {
                owner.forceView.reset();
            }
            break;

        default:
            break;
        }
    }
}
