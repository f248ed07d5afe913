package com.iflytek.inputmethod.newui.view.control.interfaces;

/**
 * Key actions of the keyboard views. A slide or a focus move goes in one Direction; NONE is no
 * move and CENTER a press in place.
 */
public interface OnKeyActionListener {

    enum Direction {
        /**
         * Check for NONE before treating a value as a direction; CENTER is a press, not a move.
         */
        NONE,
        UP,
        DOWN,
        LEFT,
        RIGHT,
        CENTER
    }
}
