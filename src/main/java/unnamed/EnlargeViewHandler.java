package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.HcrEnlargeView;

/**
 * Message 0 reports a false result with the current value, then resets it and hides the enlarged
 * view, in that order so the value is read before the reset.
 */
public final class EnlargeViewHandler extends Handler {

    final HcrEnlargeView enlargeView;

    public EnlargeViewHandler(HcrEnlargeView hcrenlargeview) {
        super();
        enlargeView = hcrenlargeview;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                enlargeView.listener.onEnlargeResult(false, HcrEnlargeView.getResult(enlargeView));
                HcrEnlargeView.resetResult(enlargeView);
                HcrEnlargeView.hideEnlarge(enlargeView);

                break;
        }
    }
}
