package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputConnection;

/**
 * Pastes the clipboard into the current editor when its message arrives; the expression panel
 * sets the clipboard first and posts the message a little later.
 */
final class PasteHandler extends Handler {
    private final InputMethodUiController imeService;

    PasteHandler(InputMethodUiController imeService) {
        this.imeService = imeService;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read when the message runs, so the paste goes to the editor current at that moment; with
        // no editor bound, nothing is pasted.
        InputConnection connection = imeService.getInputConnection();
        if (connection != null) {
            connection.performContextMenuAction(android.R.id.paste);
        }
    }
}
