/*
 * Extends ThemeInfoParser. initData creates a ThemeInfo. applyAttribute handles ID, TYPE,
 * LAYOUT_SUPPORT, INNER_LAYOUT, INNER_LAYOUT_ID and THEME_ALPHA, but only for ids the parent
 * rejects. TYPE and LAYOUT_SUPPORT are parsed as ints, and the two INNER_LAYOUT lists are split on
 * commas.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ThemeInfoParser2 extends ThemeInfoParser
{
    @Override
    protected final void initData()
    {
        // The casts in applyAttribute depend on themeInfo being a ThemeInfo, which this assignment
        // ensures.
        themeInfo = new ThemeInfo();
    }


    @Override
    protected final boolean applyAttribute(String id, String value)
    {
        // Ids the parent accepts never reach this chain, even when they share a name with one
        // below.
        if (!super.applyAttribute(id, value))
        {
            if (id.equalsIgnoreCase("ID"))
            {
                themeInfo.setId(value);
            }
            else if (id.equalsIgnoreCase("TYPE"))
            {
                ((ThemeInfo) themeInfo).setType(SkinUtils.parseInt(value));
            }
            else if (id.equalsIgnoreCase("LAYOUT_SUPPORT"))
            {
                ((ThemeInfo) themeInfo).setLayoutSupport(SkinUtils.parseInt(value));
            }
            else if (id.equalsIgnoreCase("INNER_LAYOUT"))
            {
                ((ThemeInfo) themeInfo).setInnerLayouts(SkinUtils.splitEscaped(value, ','));
            }
            else if (id.equalsIgnoreCase("INNER_LAYOUT_ID"))
            {
                ((ThemeInfo) themeInfo).setInnerLayoutIds(SkinUtils.splitEscaped(value, ','));
            }
            else if (id.equalsIgnoreCase("THEME_ALPHA"))
            {
                ((ThemeInfo) themeInfo).setAlpha(value);
            }
            else
            {
                // False only when neither the parent nor this chain knows the id.
                return false;
            }
        }
        return true;
    }
}
