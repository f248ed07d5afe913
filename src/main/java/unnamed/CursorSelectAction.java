package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;

/**
 * Extends the selection by setting the selection range in the editor: left and right move the
 * selection end by one character, up and down to the start and end of the text.
 */
public final class CursorSelectAction extends TextEditAction {

    public CursorSelectAction(InputMethodUiController host) {
        super(host);
    }

    @Override
    protected final void extendSelection(int keyCode) {
        InputConnection connection = host.getInputConnection();
        ExtractedText text = getExtractedText(connection);
        if (text == null || text.text == null) {
            return;
        }
        int length = text.text.length();
        int start = text.selectionStart;
        int end = text.selectionEnd;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Clamped so the end never goes below the start of the text. Example: with end 0,
                // left leaves it at 0.
                end = Math.max(end - 1, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                end = Math.min(end + 1, length);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                end = 0;
                break;
            // Any key other than left, right or up moves the end to the text's end; only the end
            // moves, so the start stays fixed and the selection can grow either way.
            default:
                end = length;
                break;
        }
        // The selection offsets are relative to the extracted text, so startOffset turns them back
        // into editor positions.
        connection.setSelection(text.startOffset + start, text.startOffset + end);
    }
}
