/*
 * Switches a layout container between interactive and non-interactive through a static helper.
 * Which of the two applies depends on the message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.display.InputLayoutContainer;

public final class InputLayoutHandler extends Handler {

    final InputLayoutContainer container;

    public InputLayoutHandler(InputLayoutContainer inputLayoutContainer) {
        container = inputLayoutContainer;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Code 0 enables interaction and code 1 disables it. Any other code leaves the container
        // unchanged.
        switch (msg.what) {
            case 0:
                InputLayoutContainer.setContainerInteractive(container, true);
                break;

            case 1:
                InputLayoutContainer.setContainerInteractive(container, false);
                break;

            default:
                break;
        }
    }
}
