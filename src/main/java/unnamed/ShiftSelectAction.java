package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

/**
 * Extends the selection the way a hard keyboard does: the direction key is sent with shift held.
 * Used where the editor cannot be given a selection range directly.
 */
public final class ShiftSelectAction extends TextEditAction {

    public ShiftSelectAction(InputMethodUiController host) {
        super(host);
    }

    @Override
    protected final void extendSelection(int keyCode) {
        InputConnection connection = host.getInputConnection();
        // With no editor there is nothing to select, so no events are sent.
        if (connection == null) {
            return;
        }
        // All four events share one timestamp, so they read as a single shifted keystroke.
        long time = SystemClock.uptimeMillis();
        // Both shift flags are set so the editor sees left shift held while the direction key goes
        // down and up.
        int meta = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;
        connection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, meta));
        connection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        connection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, meta));
        // Shift is released last and with no meta state, so later keys are not shifted.
        connection.sendKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0));
    }
}
