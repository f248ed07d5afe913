package com.iflytek.inputmethod.newui.entity.data;

/**
 * How a style image fills its area; the ordinal is the Show_Mode code in the ini files.
 */
public enum StyleData$ShowMode {
    /**
     * Zoom is code 0; reordering changes what every stored Show_Mode code means.
     */
    Zoom,
    Tile,
    Cut
}
