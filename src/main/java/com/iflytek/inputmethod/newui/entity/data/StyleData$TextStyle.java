package com.iflytek.inputmethod.newui.entity.data;

/**
 * Text style of a StyleData; the ordinal is the TEXT_STYLE code in the ini files.
 */
public enum StyleData$TextStyle {
    /**
     * NORMAL is 0 and UNDERLINE 3; one style per value, not combinable flags.
     */
    NORMAL,
    ITALIC,
    BOLD,
    UNDERLINE
}
