package com.iflytek.inputmethod.newui.entity.data;

import unnamed.DimensData;

/**
 * Plain holder for candidate bar appearance.
 */
public final class ThemeCandBarData {

    public ThemeCandBarData$BackShowMode backShowMode = ThemeCandBarData$BackShowMode.Zoom;
    public StyleData style;
    public DimensData config;
    public int[] sizes;
    public int[] insets;

}
