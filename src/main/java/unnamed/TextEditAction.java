package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * Cursor and selection editing in the current editor: moves the cursor with the direction keys,
 * selects text while selection mode is on (edit key -1028 turns it on and off) and reads the
 * editor text. Subclasses decide how a move extends the selection.
 */
public abstract class TextEditAction {
    /**
     * The edit key that turns selection mode on and off (also sent by the handwriting gesture
     * 0x1E).
     */
    public static final int EDIT_SELECT = -1028;

    protected final InputMethodUiController host;
    private InputStateController inputState;
    protected boolean selecting;

    public TextEditAction(InputMethodUiController host) {
        this.host = host;
    }

    public final void setSelectionState(InputStateController inputState) {
        this.inputState = inputState;
    }

    public final boolean isSelectionEnabled() {
        return selecting;
    }

    /**
     * Turns selection mode on; the following moves select from the cursor.
     */
    public void beginSelection() {
        selecting = true;
    }

    /**
     * Turns selection mode off and leaves the cursor at the moving end of the selection.
     */
    public void endSelection() {
        selecting = false;
        InputConnection connection = host.getInputConnection();
        ExtractedText text = getExtractedText(connection);
        if (text != null) {
            int end = text.startOffset + text.selectionEnd;
            connection.setSelection(end, end);
        }
    }

    /**
     * Moves the cursor one step, or extends the selection while selection mode is on.
     */
    public final void moveCursor(OnKeyActionListener.Direction direction) {
        int keyCode;
        switch (direction) {
            case LEFT:
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case RIGHT:
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case UP:
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case DOWN:
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            default:
                return;
        }
        if (selecting) {
            extendSelection(keyCode);
        } else {
            host.showMessage(keyCode);
        }
    }

    /**
     * Moves the selection end by one direction key while the selection start stays.
     */
    protected abstract void extendSelection(int keyCode);

    /**
     * Runs an edit key (FunctionKeyHandler hands on -1028 to -1040); only the select key is sent.
     */
    public final void performEditAction(int keyCode) {
        if (keyCode == EDIT_SELECT) {
            if (selecting) {
                endSelection();
            } else {
                beginSelection();
            }
        }
    }

    /**
     * The whole text of the editor, or null when there is no editor.
     */
    public final String getAllText() {
        ExtractedText text = getExtractedText(host.getInputConnection());
        return (text == null || text.text == null) ? null : text.text.toString();
    }

    public final String getTextBeforeCursor(int length) {
        InputConnection connection = host.getInputConnection();
        CharSequence text = connection == null ? null : connection.getTextBeforeCursor(length, 0);
        return text == null ? null : text.toString();
    }

    public final String getSelectedText() {
        InputConnection connection = host.getInputConnection();
        CharSequence text = connection == null ? null : connection.getSelectedText(0);
        return text == null ? null : text.toString();
    }

    public final boolean hasTextAfterCursor() {
        InputConnection connection = host.getInputConnection();
        CharSequence text = connection == null ? null : connection.getTextAfterCursor(1, 0);
        return text != null && text.length() > 0;
    }

    protected static ExtractedText getExtractedText(InputConnection connection) {
        return connection == null ? null : connection.getExtractedText(new ExtractedTextRequest(), 0);
    }
}
