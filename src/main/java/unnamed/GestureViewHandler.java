/*
 * Bound to one GestureView: message 1 clears the stroke held by the view's drawer, and other codes
 * reach only the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.GestureView;

public final class GestureViewHandler extends Handler {

    final GestureView gestureView;

    public GestureViewHandler(GestureView gestureview) {
        super();
        gestureView = gestureview;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                GestureView.getDrawer(gestureView).clearStroke();
                break;
        }
    }
}
