package com.iflytek.inputmethod.newui.entity.data;

/**
 * Whether a layout shows the composing text inline, read from the PREINPUT_TEXT_SUPPORT codes 0 to 2.
 */
public enum LayoutData$PreinputTextSupport {
    /**
     * DEFAULT is code 0; keep this order so it matches the codes 0 to 2.
     */
    DEFAULT,
    SUPPORT,
    NONSUPPORT
}
