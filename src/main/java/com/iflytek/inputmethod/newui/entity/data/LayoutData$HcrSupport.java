package com.iflytek.inputmethod.newui.entity.data;

/**
 * Handwriting support of a layout, read from the HCR codes 0 to 4.
 */
public enum LayoutData$HcrSupport {
    /**
     * The order follows the codes 0 to 4; reordering changes how stored codes are read.
     */
    NONE,
    SUPPORT_SETTING,
    SUPPORT_FORCE_HALF,
    SUPPORT_FORCE_FULL,
    SUPPORT_SETTING_DIRECTION
}
