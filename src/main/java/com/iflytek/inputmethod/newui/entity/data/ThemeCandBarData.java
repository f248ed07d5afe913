/*
 * Plain holder of candidate bar theme values in public fields: a background show mode that starts
 * as Zoom, a style, a layout config and three int arrays.
 */
package com.iflytek.inputmethod.newui.entity.data;

import unnamed.LayoutParams;

public final class ThemeCandBarData {

    public BackShowMode backShowMode = BackShowMode.Zoom;
    public StyleData style;
    public LayoutParams config;
    public int[] sizes;
    public int[] insets;
    public int[] bgAlphas;


    /**
     * How the candidate bar background fills its area.
     */
    public enum BackShowMode {
        Zoom,
        Tile,
        Cut
    }
}
