package com.iflytek.inputmethod.newui.entity.data;

/**
 * Horizontal text alignment of a StyleData; the ordinal is the TEXT_ALIGN code in the ini files.
 */
public enum StyleData$TextAlign {
    /**
     * LEFT is code 0, CENTER 1, RIGHT 2; keep this order.
     */
    LEFT,
    CENTER,
    RIGHT
}
