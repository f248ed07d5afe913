package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.HcrEnlargeView;

/**
 * Message 0 tells the toggle the view is no longer enlarged, then skips touch until the next
 * measure and returns the view to its normal size.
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
                enlargeView.stateToggle.setMode(0);
                HcrEnlargeView.enableSkipTouch(enlargeView);
                HcrEnlargeView.resetSizeMode(enlargeView);

                break;
        }
    }
}
