/*
 * Handles a key action from a direction and a key label, and reports whether a direction is
 * enabled, either in general or for an extra int value.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface KeyActionHandler {
    void handleKeyAction(OnKeyActionListener.Direction direction, String keyLabel);

    boolean isDirectionEnabled(OnKeyActionListener.Direction direction);

    boolean isDirectionEnabledFor(OnKeyActionListener.Direction direction, int value);
}
