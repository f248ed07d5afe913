/*
 * Stores one byte per InputModeType, indexed by ordinal, where 0 means the type is unset. Values
 * come from a '|'-separated spec, from another state or from the setters, and the setters report
 * whether anything changed. isSubsetOf and equals compare these byte arrays directly, and they
 * back ModeStateGroup's coverage test and its list removal.
 */
package unnamed;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.Arrays;

public final class ModeStateImpl implements ModeState {

    /**
     * Each element holds the state of one input mode type, indexed by its ordinal.
     */
    private byte [] states;

    public ModeStateImpl() {
        int count = InputModeType.getCount();
        // Every slot starts at 0, so a new state is empty.
        states = new byte[count];
    }

    /**
     * To parse the input state according to the spec string.
     * @param spec their values as spec format.
     */
    public ModeStateImpl(String spec) {
        this();
        if(!TextUtils.isEmpty(spec)) {
            // A spec like 'S2_3|S5_1' sets value 3 on the second type and value 1 on the fifth;
            // the first character of each part is skipped.
            String [] params = SkinUtils.splitEscaped(spec, '|');
            for(String param : params) {
                String [] group = SkinUtils.splitEscaped(param.substring(1),'_');

                byte state = Byte.decode(group[1]);
                int index = Integer.decode(group[0]).intValue() - 1;
                // Unlike parseState, there is no range check here: type 0 or a type above getCount
                // throws ArrayIndexOutOfBoundsException, and a bad value throws
                // NumberFormatException from Byte.decode.
                InputModeType modeType = InputModeType.values()[index];
                int code = modeType.ordinal();
                if (states[code] != state) {
                    states[code] = state;
                }
            }
        }
    }

    /**
     * Create a state mode according to the current mode status.
     */
    public ModeStateImpl(ModeState modeState) {
        this();

        copyFrom(modeState);
    }

    @Override
    public final void copyFrom(ModeState state) {
        // A null source leaves this state unchanged; otherwise every slot, including those at 0,
        // is overwritten.
        if(state != null) {
            final InputModeType[] modeValues = InputModeType.values();
            final int count = InputModeType.getCount();
            for (int i = 0; i < count; i++) {
                InputModeType type = modeValues[i];
                byte status = state.getState(type);
                int code = type.ordinal();
                if (states[code] != status) {
                    states[code] = status;
                }
            }
        }
    }

    @Override
    public final byte getState(InputModeType type) {
        int code = type.ordinal();
        return states[code];
    }

    @Override
    public final boolean setState(byte state, InputModeType type) {
        // Returns true only if the stored value differs, so callers can tell a real change from a
        // repeated set.
        boolean isChanged = false;
        int code = type.ordinal();
        if (states[code] != state) {
            states[code] = state;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public final boolean isKeyboardTypeSet() {
        int code = InputModeType.Keyboard_Type.ordinal();
        return states[code] == 1;
    }

    @Override
    public final boolean setKeyboardType(boolean isSet) {
        boolean isChanged = false;
        // Boolean-like types store 1 for true and 2 for false, which keeps 0 free for unset;
        // isKeyboardTypeSet, isSelecting and isLocked test only for 1.
        byte status = (byte) (isSet ? 1 : 2);
        int code = InputModeType.Keyboard_Type.ordinal();
        if (states[code] != status) {
            states[code] = status;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public final boolean isSelecting() {
        return states[InputModeType.Select_State.ordinal()] == 1;
    }

    @Override
    public final boolean setSelecting(boolean isSelecting) {
        boolean isChanged = false;
        byte status = (byte) (isSelecting ? 1 : 2);
        int code = InputModeType.Select_State.ordinal();
        if (states[code] != status) {
            states[code] = status;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public final boolean isLocked() {
        return states[InputModeType.Lock_State.ordinal()] == 1;
    }

    @Override
    public final boolean setLocked(boolean isLocked) {
        boolean isChanged = false;
        byte status = (byte) (isLocked ? 1 : 2);
        int code = InputModeType.Lock_State.ordinal();
        if (states[code] != status) {
            states[code] = status;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public final boolean isSubsetOf(ModeState state) {
        boolean isSubset = true;
        int length = states.length;
        // The argument must be a ModeStateImpl, or the cast throws.
        byte [] statusOther = ((ModeStateImpl) state).states;
        byte status = 0;
        for (int i = 0; i < length; ++i) {
            status = states[i];
            // Unset slots match anything: with this state at 1,0,0 and the other at 1,2,3 the
            // result is true, and an empty state is a subset of every state.
            if (status == 0) {
                continue;
            }
            if (status != statusOther[i]) {
                isSubset = false;
                break;
            }
        }
        return isSubset;
    }

    @Override
    public final void reset() {
        Arrays.fill(states, (byte) 0);
    }
    @Override
    public final boolean isEmpty() {
        boolean isEmpty = true;
        for(byte status : states) {
            if(status != 0) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    @Override
    public final boolean equals(Object compared) {
        boolean isEquals = false;
        // Equal only to another ModeStateImpl with the same value in every slot, unset slots
        // included.
        if (compared != null && compared instanceof ModeStateImpl) {
            isEquals = true;
            final InputModeType[] values = InputModeType.values();
            for (InputModeType value : values) {
                if (states[value.ordinal()] != ((ModeStateImpl) compared).states[value.ordinal()]) {
                    isEquals = false;
                    break;
                }
            }
        }
        return isEquals;
    }

    @Override
    public final boolean isFullInputMode() {
        // True only when layout is 2, panel is 1 and method is 3; isPanelMethod3 is the same test
        // without the layout check.
        return states[InputModeType.Input_Layout.ordinal()] == 2
                && states[InputModeType.Input_Panel.ordinal()] == 1
                && states[InputModeType.Input_Method.ordinal()] == 3;
    }

    @Override
    public final boolean isPanelMethod3() {
        return states[InputModeType.Input_Panel.ordinal()] == 1
                && states[InputModeType.Input_Method.ordinal()] == 3;
    }

    @Override
    public final boolean isPanelMethod2() {
        return states[InputModeType.Input_Panel.ordinal()] == 1
                && states[InputModeType.Input_Method.ordinal()] == 2;
    }

    @Override
    public final boolean isInputMethodOne() {
        return states[InputModeType.Input_Method.ordinal()] == 1;
    }

    @Override
    public final boolean isInputMethodSix() {
        return states[InputModeType.Input_Method.ordinal()] == 6;
    }

    @Override
    public final String toString() {
        StringBuffer items = new StringBuffer();
        // Prints slot values in ordinal order separated by ',', e.g. 0,2,1.
        for (int i = 0; i < states.length; i++) {
            items.append(states[i]);
            if (i < states.length - 1) {
                items.append(",");
            }
        }
        return items.toString();
    }
}
