package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * Cursor and selection editing in the current editor: moves the cursor with the direction keys,
 * selects text while selection mode is on, runs the edit keys (-1028 to -1034) and reads the
 * editor text. Subclasses decide how a move extends the selection.
 */
public abstract class TextEditAction {
    /**
     * Edit key codes handled by performEditAction; EDIT_SELECT turns selection mode on and off
     * (also sent by the handwriting gesture 0x1E).
     */
    public static final int EDIT_SELECT = -1028;
    public static final int EDIT_SELECT_ALL = -1029;
    public static final int EDIT_COPY = -1030;
    public static final int EDIT_CUT = -1031;
    public static final int EDIT_PASTE = -1032;
    public static final int EDIT_HOME = -1033;
    public static final int EDIT_END = -1034;

    protected final InputMethodUiController host;
    private InputStateController inputState;
    /**
     * Cleared by endSelection, cut and paste; select all and copy leave it as it is.
     */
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
        // Only the flag changes; the selection is anchored wherever the cursor already is.
        selecting = true;
    }

    /**
     * Turns selection mode off and leaves the cursor at the moving end of the selection.
     */
    public void endSelection() {
        selecting = false;
        InputConnection connection = host.getInputConnection();
        // A missing editor gives null here, so nothing is moved and no connection call is made.
        ExtractedText text = getExtractedText(connection);
        if (text != null) {
            // selectionEnd is relative to the extracted text; startOffset 100 and selectionEnd 5
            // give editor position 105.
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
            // Any other direction does nothing, in or out of selection mode.
            default:
                return;
        }
        if (selecting) {
            extendSelection(keyCode);
        } else {
            // Outside selection mode the direction key goes to the host instead of moving a
            // selection.
            host.showMessage(keyCode);
        }
    }

    /**
     * Moves the selection end by one direction key while the selection start stays.
     */
    protected abstract void extendSelection(int keyCode);

    /**
     * Runs an edit key (FunctionKeyHandler hands on -1028 to -1040, the edit menu's items send
     * them).
     */
    public final void performEditAction(int keyCode) {
        InputConnection connection = host.getInputConnection();
        // Without an editor every edit key is ignored, EDIT_SELECT included, so selection mode
        // keeps its state.
        if (connection == null) {
            return;
        }
        switch (keyCode) {
            case EDIT_SELECT:
                if (selecting) {
                    endSelection();
                } else {
                    beginSelection();
                }
                break;
            case EDIT_SELECT_ALL:
                connection.performContextMenuAction(android.R.id.selectAll);
                break;
            case EDIT_COPY:
                connection.performContextMenuAction(android.R.id.copy);
                break;
            case EDIT_CUT:
                // The selected text is gone after a cut, so selection mode ends; only the flag is
                // cleared, the cursor is not moved.
                selecting = false;
                connection.performContextMenuAction(android.R.id.cut);
                break;
            case EDIT_PASTE:
                selecting = false;
                connection.performContextMenuAction(android.R.id.paste);
                break;
            case EDIT_HOME:
            case EDIT_END: {
                ExtractedText text = getExtractedText(connection);
                if (text != null && text.text != null) {
                    // Home is the start of the extracted text, End its end: startOffset 100 and a
                    // 20-character text give 100 or 120.
                    int position = text.startOffset + (keyCode == EDIT_HOME ? 0 : text.text.length());
                    // In selection mode the anchor stays at the selection start, so Home or End
                    // selects up to that edge; otherwise both ends jump.
                    int start = selecting ? text.startOffset + text.selectionStart : position;
                    connection.setSelection(start, position);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The whole text of the editor, or null when there is no editor.
     */
    public final String getAllText() {
        ExtractedText text = getExtractedText(host.getInputConnection());
        return (text == null || text.text == null) ? null : text.text.toString();
    }

    /**
     * Null when there is no editor or it returns no text; length counts characters.
     */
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
        // Asks for a single character only; any one means text follows the cursor.
        return text != null && text.length() > 0;
    }

    protected static ExtractedText getExtractedText(InputConnection connection) {
        // The one null guard for reads; callers treat a null result as no editor or no text.
        return connection == null ? null : connection.getExtractedText(new ExtractedTextRequest(), 0);
    }
}
