/*
 * Runs `HcrPanel`'s recognizer callbacks on the handler's looper. Message 1 passes the result list
 * and success flag to the panel's input context and resets the view only on success. Message 2
 * resets the view after an error, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class HcrPanelHandler extends Handler {
    final HcrPanel panel;

    HcrPanelHandler(HcrPanel hcrPanel) {
        panel = hcrPanel;
    }

    @Override
    public final void handleMessage(Message msg) {
        boolean success;
        switch (msg.what) {
        case 1:
            success = msg.arg1 == 1 ? true : false;
            List results = (List) msg.obj;
            // Failed results are still delivered with success false; the view is kept so the
            // stroke stays visible.
            panel.inputContext.setStrokes(results, success);
            if (panel.hcrView != null && success) {
                panel.hcrView.reset();
            }

            break;

        case 2:
            if (panel.hcrView != null) {
                panel.hcrView.reset();
            }
            break;

        default:
            break;
        }
    }
}
