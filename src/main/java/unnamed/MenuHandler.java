/*
 * Turns messages posted to the controller's handler into UI actions: 1 shows an alert, 2 calls
 * host.onSpeechError and then reloadPanel, and 3 calls host.isSpeechRunning; any other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class MenuHandler extends Handler {
    final InputMenuController controller;

    MenuHandler(InputMenuController menuController) {
        this.controller = menuController;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The strings come from the host's context, not the controller's cached one.
                InputMenuController.showAlert(controller,
                        controller.host.getContext().getString(ResourceIds.alertTitle),
                        controller.host.getContext().getString(ResourceIds.alertMessage));
                break;
            case 2:
                controller.host.onSpeechError();
                controller.reloadPanel();
                break;
            case 3:
                controller.host.isSpeechRunning();
                break;
            default:
                break;
        }
    }
}
