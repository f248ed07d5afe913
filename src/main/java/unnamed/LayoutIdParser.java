/*
 * Extends theme-info parsing with four keys on a ThemeInfo2, checked only after the base parser
 * declines a key: ID sets the id, and HCR_SUPPORT, DEPENDENT and TYPE fill its themeId, themeName
 * and type fields.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class LayoutIdParser extends ThemeInfoParser
{
    @Override
    protected final void initData()
    {
        themeInfo = new ThemeInfo2();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        if(!super.applyAttribute(s, s1))
            if(s.equalsIgnoreCase("ID"))
                themeInfo.setId(s1);
            else
            if(s.equalsIgnoreCase("HCR_SUPPORT"))
                ((ThemeInfo2) themeInfo).themeId = SkinUtils.parseInt(s1);
            else
            if(s.equalsIgnoreCase("DEPENDENT"))
                ((ThemeInfo2) themeInfo).themeName = s1;
            else
            if(s.equalsIgnoreCase("TYPE"))
                ((ThemeInfo2) themeInfo).type = SkinUtils.parseInt(s1);
            else
                return false;
        return true;
    }
}
