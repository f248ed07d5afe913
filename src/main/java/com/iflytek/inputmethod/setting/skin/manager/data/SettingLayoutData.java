/*
 * Local skin record for a layout entry in the settings list. It is always marked offline and
 * carries a selected flag, a layout name, and a replaceable flag derived from the ThemeInfo2 type.
 */
package com.iflytek.inputmethod.setting.skin.manager.data;

import unnamed.ThemeInfo2;
import unnamed.ThemeData;

public class SettingLayoutData extends LocalSkinData{

    private boolean selected;
    private boolean replaceable;

    private String layoutName;
    
    public SettingLayoutData()
    {
        setOnline(false);
    }
    public SettingLayoutData(ThemeData themeData, String extraData, int priority, int flags)
    {
        // Flags pass through LocalSkinData's setFlags, so the replace-mode bit is added to them
        // here.
        super(themeData, extraData, priority, flags);
        if (themeData instanceof ThemeInfo2)
        {
            // True for any ThemeInfo2 type other than 1, e.g. 0 or 2. It stays false for type 1
            // and for ThemeData that is not a ThemeInfo2.
            replaceable = 1 != ((ThemeInfo2)themeData).type;
        }
        setOnline(false);
    }
    /**
     * 设置是否选中
     */
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    /**
     * @param layoutName the layoutName to set
     */
    public final void setLayoutName(String layoutName)
    {
        this.layoutName = layoutName;
    }
    /**
     * 是否已经选中
     */
    public final boolean isSelected()
    {
        return selected;
    }
    /**
     * 是否能被替换
     */
    public final boolean isReplaceable()
    {
        return replaceable;
    }
    /**
     * 获取布局名字
     */
    public final String getLayoutName()
    {
        return layoutName;
    }
}
