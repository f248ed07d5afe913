package com.iflytek.inputmethod.newui.entity.data;

/**
 * Side of the image that the text floats to; the ordinal is the TEXT_FLOAT code in the ini files.
 */
public enum StyleData$TextFloat {
    /**
     * Codes 0 to 3 in this order; keep it so existing ini files still read right.
     */
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
