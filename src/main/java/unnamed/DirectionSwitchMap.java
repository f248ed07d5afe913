/*
 * Fills a lookup table that turns each Direction constant into a case number from 1 to 4, indexed
 * by the constant's ordinal, so that a switch can choose a branch by reading the table.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

final class DirectionSwitchMap {

    static final int[] $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction;

    static {
        // The table has one slot per Direction constant. Any constant not assigned below, such as
        // CENTER, keeps the default 0.
        $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction = new int[OnKeyActionListener.Direction.values()
                .length];

        // Each assignment is guarded separately. If a constant is missing at run time,
        // NoSuchFieldError leaves only that slot at 0, and the other directions still get their
        // numbers.
        try {
            $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction[OnKeyActionListener.Direction.DOWN
                    .ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }

        try {
            $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction[OnKeyActionListener.Direction.UP
                    .ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }

        try {
            $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction[OnKeyActionListener.Direction.LEFT
                    .ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }

        try {
            $SwitchMap$com$iflytek$inputmethod$newui$view$control$interfaces$OnKeyActionListener$Direction[OnKeyActionListener.Direction.RIGHT
                    .ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError) {
        }
    }
}
