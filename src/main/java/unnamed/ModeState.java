/*
 * Describes a record of one byte per InputModeType, with boolean-style accessors for keyboard
 * type, selection and lock, plus copying, reset, emptiness, subset tests and fixed checks on panel
 * and method values.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

public interface ModeState {

    byte getState(InputModeType type);

    void copyFrom(ModeState state);

    boolean isLocked();

    boolean setState(byte state, InputModeType type);

    boolean setKeyboardType(boolean isSet);

    boolean isSelecting();

    boolean isSubsetOf(ModeState state);

    boolean setLocked(boolean isLocked);

    boolean isKeyboardTypeSet();

    boolean setSelecting(boolean isSelecting);

    void reset();

    boolean isEmpty();

    boolean isFullInputMode();

    boolean isPanelMethod3();

    boolean isPanelMethod2();

    boolean isInputMethodOne();

    boolean isInputMethodSix();
}
