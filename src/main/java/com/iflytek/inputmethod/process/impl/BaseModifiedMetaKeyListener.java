/*
 * Base for modifier-key trackers that keep a packed long metaState. Subclasses update the state on
 * key down and key up and report the case state, the meta type and whether they are active. The
 * final methods here read one modifier's state from bit bands, test a fixed bit, clear a fixed set
 * of bits or reset everything.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;

/**
 * 修饰键监听器
 * 
 */
public abstract class BaseModifiedMetaKeyListener {

    protected boolean cancelled = false;
    protected boolean consumed = false;
    protected long metaState = 0L;

    /**
     * Thirty-two names, where entry i names bit 1<<i; bits that have no constant name are written
     * in hex.
     */
    protected static final String modifierNames[] = {
            "META_SHIFT_ON", "META_ALT_ON", "META_SYM_ON", "META_FUNCTION_ON",
            "META_ALT_LEFT_ON", "META_ALT_RIGHT_ON", "META_SHIFT_LEFT_ON",
            "META_SHIFT_RIGHT_ON", "META_CAP_LOCKED", "META_ALT_LOCKED",
            "META_SYM_LOCKED", "0x00000800", "META_CTRL_ON",
            "META_CTRL_LEFT_ON", "META_CTRL_RIGHT_ON", "0x00008000",
            "META_META_ON", "META_META_LEFT_ON", "META_META_RIGHT_ON",
            "0x00080000", "META_CAPS_LOCK_ON", "META_NUM_LOCK_ON",
            "META_SCROLL_LOCK_ON", "0x00800000", "0x01000000", "0x02000000",
            "0x04000000", "0x08000000", "0x10000000", "0x20000000",
            "0x40000000", "0x80000000"
    };

    public BaseModifiedMetaKeyListener() {
        super();
    }

    public abstract BaseModifiedMetaKeyListener.CaseState getCaseState();

    public abstract int getMetaType();

    public abstract long updateOnKeyDown(int argKeyCode, KeyEvent argEvent);

    public abstract long updateOnKeyUp(int argKeyCode, KeyEvent argEvent);

    public abstract void clearState();

    public abstract boolean isActive();

    public static boolean isModifierKey(int keyCode) {
        // Besides the platform's own list, key code 115 also counts as a modifier.
        return KeyEvent.isModifierKey(keyCode) || keyCode == 115;
    }

    public final BaseModifiedMetaKeyListener.ModifiedMetaState getModifiedMetaState(int argState) {

        // Checks the bands in a fixed order, shifted by 32, 40, 24 and then 8, and the first band
        // holding any of argState's bits wins. Example: argState 1 with bits 32 and 8 both set
        // gives PRESSED, not LOCKED.
        if ((metaState & ((long) argState) << 32) != 0)
            return BaseModifiedMetaKeyListener.ModifiedMetaState.PRESSED;

        if ((metaState & ((long) argState << 40)) != 0L)
            return BaseModifiedMetaKeyListener.ModifiedMetaState.RELEASED;

        if ((metaState & ((long) argState) << 24) != 0L)
            return BaseModifiedMetaKeyListener.ModifiedMetaState.USED;

        if ((metaState & ((long) argState) << 8) != 0L) {
            return BaseModifiedMetaKeyListener.ModifiedMetaState.LOCKED;
        } else {
            return BaseModifiedMetaKeyListener.ModifiedMetaState.OFF;
        }
    }

    public final void setMetaState(long argMetaState) {
        this.metaState = argMetaState;
    }

    public final boolean isCapsLocked() {
        return (metaState & 512L) != 0L;
    }

    public final boolean isConsumed() {
        return consumed;
    }

    public final long clearEphemeralMeta() {
        // Clears every bit that is set in the mask, keeps the rest and returns the new state.
        metaState &= ~0x10101000101L;
        return metaState;
    }

    public final long resetAll() {
        // Clears both flags and the state, so the result is always 0.
        cancelled = consumed = false;
        metaState = 0L;
        return metaState;
    }

    /**
     * Letter case that the modifier state gives.
     */
    public static enum CaseState {
        LOWER, UPPER, CAP_LOCK
    }

    /**
     * State of one modifier, as read from the packed meta state.
     */
    public static enum ModifiedMetaState {
        OFF, PRESSED, RELEASED, USED, LOCKED
    }

}
