/*
 * Runs messages on a handwriting view's handler. Message 1 clears the host's handwriting, and
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.HcrView;

public final class HcrViewHandler extends Handler {

    final HcrView view;

    /**
     * @param hcrView view
     */
    public HcrViewHandler(HcrView hcrView) {
        view = hcrView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // No other message code causes any action here.
        if (msg.what == 1) {
            view.host.clearHcr();
        }
    }

}
